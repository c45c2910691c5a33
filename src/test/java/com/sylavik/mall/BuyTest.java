/*
 * Drives the shop's goods and buying screens under Robolectric against the local server that Host
 * starts once per sandbox. Each test builds a screen or reaches it from the home or cart tab,
 * clicks views by id, and then runs the main looper through Host.waitFor until a text, list count,
 * toast or started intent shows the result. AppShareData.userId is shared static state: tests
 * clear it to act logged out, and logIn waits until it is set again. Orders are followed from the
 * confirm screen to the pay page, whose HTML is fetched through NetManager and checked for the
 * order's subject and sum.
 */
package com.sylavik.mall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.net.NetManager;
import com.sylavik.mall.net.RequestPort;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Goods and buying: product detail, collect, cart, confirm order, pay, promotions, share. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /** Lets the last screen's tasks and image loads finish, so that none lands in the next test's start. */
    @After
    public void settle() throws Exception {
        // Host.settle polls the AsyncTask pool through waitFor, so tasks that never stop running
        // fail this teardown after 20 s instead of hanging it.
        Host.settle();
    }

    /** Product detail as a goods list opens it: a SubGoodsBean under "bean". */
    private static ProductDetailActivity detail(String mainGoods) throws Exception {
        // The server and the system properties that point the app at it must exist before the
        // screen is built, because the screen requests its data while it is being set up.
        Host.server();
        SubGoodsBean bean = new SubGoodsBean();
        bean.setMainGoodsMdf(mainGoods);
        // The sub-goods id is left empty, yet detailShowsInfoSpecsAndIntro expects a spec already
        // chosen, "白色 M x1".
        bean.setSubGoodsMdf("");
        // setup() takes the activity through create, start and resume, so its first requests are
        // already queued when it returns.
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("bean", bean)).setup().get();
        // The title is filled only by the detail request's reply, so a non-empty title marks the
        // screen as loaded; callers read the other views only after this.
        Host.waitFor(() -> text(a, R.id.text_product_title).length() > 0);
        return a;
    }

    /**
     * The view must be a TextView; any other view type throws ClassCastException, and an id absent
     * from the layout throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        // performClick runs the listener at once, but whatever that listener sends to the server
        // is seen only after a later waitFor.
        a.findViewById(id).performClick();
    }

    /** A list once it holds count rows (an XListView's footer is one). */
    private static ListView list(Activity a, int id, int count) throws Exception {
        ListView list = a.findViewById(id);
        // getCount includes header and footer views, so callers count them: the comment list is
        // awaited at 11 for ten rows and the footer.
        Host.waitFor(() -> list.getAdapter() != null && list.getCount() >= count);
        return list;
    }

    private static String toast() throws Exception {
        // Any earlier toast that was never read would satisfy this wait at once; resetting after
        // each read makes the next call wait for a fresh toast.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    /** Set-up through the server: a default address of the user. */
    private static void address(String name, String area) throws Exception {
        // Needs a logged-in AppShareData.userId; cartOrderWithChosenAddressOpensUnpaidPay relies
        // on the later of two calls being the address the confirm screen shows first.
        Host.get(RequestPort.getInstance().modifyAddrs(AppShareData.userId, "", name, "13900001111", area, "1号", "310000", "1"));
    }

    /** Logged out; a new user's name, to log in with. */
    private static String loggedOut() throws Exception {
        // Only the name is returned, so the test can first run into the screen's login prompt and
        // then answer it with this name and Host.PASSWORD.
        AppShareData.userId = "";
        return Host.newUser();
    }

    /** Logs in through the login view that the screen shows in place (the last view it added). */
    private static void logIn(Activity a, String name) throws Exception {
        ViewGroup all = a.findViewById(R.id.ll_container);
        // If the screen added any view after the login view, this picks the wrong child and the
        // visibility check below fails.
        View login = all.getChildAt(all.getChildCount() - 1);
        // Fails here when the click did not ask for a login, rather than later at the userId wait.
        assertEquals(View.VISIBLE, login.getVisibility());
        ((TextView) login.findViewById(R.id.edit_username)).setText(name);
        ((TextView) login.findViewById(R.id.edit_pwd)).setText(Host.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Driving the looper lets the login request's reply arrive; a set userId is the only sign
        // of success checked.
        Host.waitFor(() -> !AppShareData.userId.isEmpty());
    }

    /** The confirm screen, once it shows the shipping or the no-address hint. */
    private static ConfirmOrderActivity confirm() throws Exception {
        // Host.next throws AssertionError when the last started activity is not the confirm
        // screen.
        ConfirmOrderActivity c = Host.next(ConfirmOrderActivity.class);
        // Two ready states: the express line holds "-" once shipping is priced ("快递 - 免运费"), or
        // with no address the name field reads "点击此处添加地址信息".
        Host.waitFor(() -> text(c, R.id.text_express_price).contains("-") || text(c, R.id.text_order_name).startsWith("点击"));
        return c;
    }

    /** Submits; what the pay page opened answers, once the page's subject is seen to be the order's goods. */
    private static String submitAndPay(ConfirmOrderActivity c) throws Exception {
        click(c, R.id.btn_submit_order);
        // Submitting finishes the confirm screen; waiting for that makes sure the pay intent was
        // started before Host.next reads it.
        Host.waitFor(c::isFinishing);
        PayActivity pay = Host.next(PayActivity.class);
        // The WebView shadow only records the last URL passed to it, so the page is fetched
        // separately through NetManager.
        String url = shadowOf((WebView) pay.findViewById(R.id.webview_pay)).getLastLoadedUrl();
        String page = NetManager.getInstance().getData(url);
        // getQueryParameter decodes WIDsubject, and the page must show it as its "商品：" line; the
        // URL is the failure message.
        assertTrue(url, page.contains("商品：" + Uri.parse(url).getQueryParameter("WIDsubject") + "</p>"));
        return page;
    }

    /** A server time this many seconds from now, as the promotion lists send it. */
    private static String at(int seconds) {
        // Multiplying by 1000L keeps the sum in long; with the default time zone, at(3600) is an
        // hour ahead in "yyyy-MM-dd HH:mm:ss" with ".0" appended.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000L)) + ".0";
    }

    /** A promotion screen started with its goods g01 (HomeProductDetailActivity has no starter in the app). */
    private static <T extends Activity> ActivityController<T> promotion(Class<T> screen, int flag, String start, String end)
            throws Exception {
        // Nothing is requested to fill these fields: the price, promotion price, times and sales
        // counts all come from the bean.
        Host.server();
        SubGoodsBean bean = new SubGoodsBean();
        bean.setMainGoodsMdf("g01");
        bean.setSubGoodsMdf("g01a");
        bean.setSubGoodsName("纯棉圆领T恤");
        bean.setPrice("49.00");
        bean.setProm_price("39.00");
        bean.setStart_time(start);
        bean.setEnd_time(end);
        // The end time goes into both of the bean's end-time setters with the same value.
        bean.setEndtime(end);
        bean.setIsfree("1");
        bean.setSalecount("36");
        bean.setOrderCount("36");
        // The controller is returned, not the activity, so countdownsStopWithTheirScreen can
        // pause, stop and destroy each screen itself.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("flag", flag).putExtra("bean", bean)).setup();
    }

    private static void idle() {
        // Runs the main looper's pending work once, with no condition and no timeout, unlike
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeProductXsDetailActivity limitedTimeFromHome(MallMainActivity main) throws Exception {
        // The home tab is a child activity kept by the LocalActivityManager; the HostShadows
        // classes let the real TabHost start it.
        TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getActivity(MallMainActivity.HOME);
        ViewGroup strip = home.findViewById(R.id.ll_limittime);
        // The limited-time strip is filled by a request, so it is empty until the reply arrives.
        Host.waitFor(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        return Host.next(HomeProductXsDetailActivity.class);
    }

    @Test
    public void detailShowsInfoSpecsAndIntro() throws Exception {
        ProductDetailActivity a = detail("g01");
        assertEquals("纯棉圆领T恤", text(a, R.id.text_product_title));
        assertEquals("已选: 白色 M x1", text(a, R.id.tv_arrselect));
        click(a, R.id.tv_arrselect);
        ((ViewGroup) a.findViewById(R.id.wwv_select)).getChildAt(2).performClick();
        assertEquals("库存:3件", text(a, R.id.text_browse_count));
        click(a, R.id.btn_add_num);
        click(a, R.id.btn_sure);
        assertEquals("已选: 黑色 L x2", text(a, R.id.tv_arrselect));
        assertEquals("¥98.0", text(a, R.id.text_product_price));

        click(a, R.id.text_product_intro);
        WebView intro = a.findViewById(R.id.wv_product_intro);
        // The intro is loaded as data with a base URL, so the check reads the shadow's last data,
        // not a URL.
        Host.waitFor(() -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("精梳纯棉"));
    }

    @Test
    public void commentsFilterAndLoadMore() throws Exception {
        ProductDetailActivity a = detail("g10");
        click(a, R.id.text_comment_count);
        ListView list = list(a, R.id.comments_list, 11);   // 10 + footer
        assertEquals("全部(12)", text(a, R.id.text_comment_all));
        // Clicking the footer loads the next page: 13 is all 12 comments plus the footer, after
        // which the hint says there are no more.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        Host.waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("没有更多了", ((TextView) list.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
        click(a, R.id.text_comment_bad);
        Host.waitFor(() -> list.getAdapter().getCount() == 3);   // the 2 bad ones
    }

    @Test
    public void questionNeedsLogin() throws Exception {
        String name = loggedOut();
        ProductDetailActivity a = detail("g10");
        click(a, R.id.text_product_consult);
        // Pressed while logged out, the button shows the login view instead of the question form.
        click(a, R.id.btn_consult);
        logIn(a, name);   // asked in place
        click(a, R.id.btn_consult);
        // With the form open but empty, submitting only shows a toast.
        click(a, R.id.btn_do_consult);
        assertEquals("请输入要咨询的内容", toast());
        ((TextView) a.findViewById(R.id.edit_consult_content)).setText("有大码吗？" + name);   // name: this test's own
        click(a, R.id.btn_do_consult);
        assertEquals("咨询提交成功", toast());
        // The server lives on across tests in the sandbox, so the name appended to the question
        // tells this test's row from others.
        ListView list = list(a, R.id.product_consult_list, 2);
        // Host.texts gathers the visible texts of row 0, built fresh by the adapter.
        String row = Host.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("有大码吗？" + name) && !row.contains("商城客服"));   // the shop has not replied
    }

    @Test
    public void collectLogsInThenToggles() throws Exception {
        String name = loggedOut();
        ProductDetailActivity a = detail("g02");
        click(a, R.id.ibtn_collect);
        logIn(a, name);   // asked in place
        Host.settle();   // the collected state, asked after the login
        click(a, R.id.ibtn_collect);
        assertEquals("收藏成功", toast());
        click(a, R.id.ibtn_collect);
        assertEquals("取消收藏成功", toast());

        String id = AppShareData.userId;
        AppShareData.userId = "";
        // The id is cleared only while b is built, so b loads as logged out; with the id restored,
        // the first click must collect and the second cancel.
        ProductDetailActivity b = detail("g03");
        AppShareData.userId = id;   // logged in since: the collected state is not known yet
        click(b, R.id.ibtn_collect);
        assertEquals("收藏成功", toast());
        click(b, R.id.ibtn_collect);
        assertEquals("取消收藏成功", toast());
    }

    @Test
    public void promotionDetailCollectsTheMainGoodsAndBuysByItsTypeAfterLogin() throws Exception {
        String name = loggedOut();
        // Flag 2 and a window from an hour ago to an hour ahead make the promotion running.
        HomeProductDetailActivity a = promotion(HomeProductDetailActivity.class, 2, at(-3600), at(3600)).get();
        click(a, R.id.btn_title_collect);
        logIn(a, name);
        assertEquals("收藏成功", toast());
        // The login alone finishes the collect, with no second click; the server is asked about
        // the main goods g01, not the sub-goods g01a.
        assertTrue(Host.get(RequestPort.getInstance().getGoodsIsCollect(AppShareData.userId, "g01")).contains("\"isCollect\":\"1\""));

        AppShareData.userId = "";
        // Logged out once more, so the buy button also goes through the login view.
        HomeProductDetailActivity b = promotion(HomeProductDetailActivity.class, 2, at(-3600), at(3600)).get();
        click(b, R.id.btn_submit_order);
        logIn(b, name);
        assertEquals("1", shadowOf(b).getNextStartedActivity().getStringExtra("type"));   // 1: normal goods
    }

    @Test
    public void countdownEndsEvenWhenATickComesLate() throws Exception {
        // Both screens end three seconds after they are built.
        HomeProductXsDetailActivity x = promotion(HomeProductXsDetailActivity.class, 1, at(-3600), at(3)).get();
        HomeProductDetailActivity d = promotion(HomeProductDetailActivity.class, 1, at(-3600), at(3)).get();
        // The looper is not run during the sleep, so no tick is handled until the idle below; one
        // idle, well past the end, must show both screens ended.
        Thread.sleep(4500);   // the ticks wait, as behind a busy main thread
        idle();
        assertEquals("活动已结束", text(d, R.id.btn_submit_order));
        assertEquals("活动已结束", text(x, R.id.btn_submit_order));
    }

    @Test
    public void countdownsStopWithTheirScreen() throws Exception {
        ActivityController<HomeProductDetailActivity> d = promotion(HomeProductDetailActivity.class, 1, at(-3600), at(3600));
        ActivityController<HomeProductXsDetailActivity> x = promotion(HomeProductXsDetailActivity.class, 1, at(-3600), at(3600));
        // The group buy starts five seconds ahead, so its button shows it has not started.
        ActivityController<HomeProductJhsDetailActivity> j = promotion(HomeProductJhsDetailActivity.class, 2, at(5), at(3600));
        assertEquals("活动未开始", text(j.get(), R.id.btn_submit_order));
        j.pause().stop().destroy();
        x.pause().stop().destroy();
        d.pause().stop().destroy();
        // About 1.2 s of looper runs let a tick in flight land before the remaining times are
        // read.
        for (int i = 0; i < 6; i++) {   // a tick under way when the screens closed may still come
            Thread.sleep(200);
            idle();
        }
        String dLeft = text(d.get(), R.id.text_remain_time), xLeft = text(x.get(), R.id.text_remain_time);
        // Another 5 s of runs, more than six seconds after the group buy was built and so past its
        // start: no text may change.
        for (int i = 0; i < 25; i++) {   // past the group-buy's start
            Thread.sleep(200);
            idle();
        }
        assertEquals(dLeft, text(d.get(), R.id.text_remain_time));
        assertEquals(xLeft, text(x.get(), R.id.text_remain_time));
        assertEquals("活动未开始", text(j.get(), R.id.btn_submit_order));
    }

    @Test
    public void buyNowNeedsLoginAndASpec() throws Exception {
        String name = loggedOut();
        ProductDetailActivity a = detail("g10");
        click(a, R.id.btn_buy);
        logIn(a, name);   // asked in place
        address("张三", "330106");
        click(a, R.id.tv_arrselect);
        ((ViewGroup) a.findViewById(R.id.wwv_select)).getChildAt(0).performClick();   // deselects the chosen spec
        click(a, R.id.btn_buy);
        // With no spec chosen, buying shows this toast and starts no activity.
        assertEquals("请选择商品规格", toast());
        assertNull(shadowOf(a).peekNextStartedActivity());

        ((ViewGroup) a.findViewById(R.id.wwv_select)).getChildAt(0).performClick();
        click(a, R.id.btn_add_num);
        click(a, R.id.btn_sure);
        click(a, R.id.btn_buy);
        ConfirmOrderActivity c = confirm();
        assertEquals("共2件", text(c, R.id.text_order_product_num));
        assertEquals("快递 - 免运费", text(c, R.id.text_express_price));   // 150 yuan: free from 99
        assertEquals("¥ 150.00", text(c, R.id.tv_product_all_price));
        // The pay page must show the same 150.00 as the confirm screen.
        assertTrue(submitAndPay(c).contains("150.00"));
    }

    @Test
    public void cartQuantityTotalAndDelete() throws Exception {
        // Logged in with saved name and password, so the cart screens know the user.
        MallMainActivity main = Host.startLoggedIn();
        for (String goods : new String[] {"g01", "g02"}) {
            detail(goods).findViewById(R.id.btn_add_cart).performClick();
            assertEquals("加入购物车成功", toast());
        }
        click(main, R.id.radio_cart);
        TabCartActivity cart = (TabCartActivity) main.getLocalActivityManager().getActivity(MallMainActivity.CART);
        // Two goods give three list items; the extra item stays when the rows go, leaving a count
        // of 1 offline.
        ListView list = list(cart, R.id.cart_product_list, 3);
        // Nothing is checked yet, so the total is zero and paying shows a toast.
        assertEquals("¥ 0.00", text(cart, R.id.text_product_all_price));
        click(cart, R.id.btn_pay);
        assertEquals("请选择订单商品", toast());

        // The row's checkbox and buttons act on the adapter's data, so the total updates even
        // though this row view is not the one in the list.
        View first = list.getAdapter().getView(0, null, list);   // g02, 59 yuan
        ((CheckBox) first.findViewById(R.id.box_sel)).setChecked(true);
        assertEquals("¥ 59.00", text(cart, R.id.text_product_all_price));
        first.findViewById(R.id.btn_add_num).performClick();
        // 118 is 2 × 59; checking all then adds the g01 row: 167 − 118 = 49.
        assertEquals("¥ 118.00", text(cart, R.id.text_product_all_price));
        ((CheckBox) cart.findViewById(R.id.box_sel_all)).setChecked(true);
        assertEquals("¥ 167.00", text(cart, R.id.text_product_all_price));

        list.getAdapter().getView(1, null, list).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", toast());
        Host.waitFor(() -> list.getAdapter().getCount() == 2);   // reloaded from the server
        ((CheckBox) cart.findViewById(R.id.box_sel_all)).setChecked(false);
        shadowOf((ConnectivityManager) cart.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cart.onResume();   // back on the cart offline: the rows go, and the list is told at once
        assertEquals(1, list.getCount());
        assertEquals("无网络服务！", toast());
    }

    @Test
    public void cartOrderWithChosenAddressOpensUnpaidPay() throws Exception {
        Locale.setDefault(Locale.GERMANY);   // a decimal comma: the prices are still read
        MallMainActivity main = Host.startLoggedIn();
        address("王五", "330106");
        address("赵六", "320102");   // the default
        // The cart is filled through the server with one g12a item, so the list holds one row plus
        // the extra item.
        Host.get(RequestPort.getInstance().addMyCart(AppShareData.userId, "g12", "g12a", "1", ""));
        click(main, R.id.radio_cart);
        TabCartActivity cart = (TabCartActivity) main.getLocalActivityManager().getActivity(MallMainActivity.CART);
        ListView list = list(cart, R.id.cart_product_list, 2);
        ((CheckBox) cart.findViewById(R.id.box_sel_all)).setChecked(true);
        click(cart, R.id.btn_pay);

        ConfirmOrderActivity c = confirm();
        assertEquals("赵六", text(c, R.id.text_order_name));
        assertEquals("快递 - ¥ 10.00", text(c, R.id.text_express_price));   // 69 yuan: paid
        // 79.00 is the 69.00 goods plus the 10.00 express.
        assertEquals("¥ 79.00", text(c, R.id.tv_product_all_price));
        click(c, R.id.layout_address);
        // The pick screen is built by hand from the intent that was started for a result.
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        MyAddressActivity m = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView addresses = list(m, R.id.address_list, 2);
        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.layout_address).performClick();
        // Robolectric does not pass results between screens built apart, so the pick screen's
        // result code and intent are handed back to the confirm screen here.
        shadowOf(c).receiveResult(pick, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("王五", text(c, R.id.text_order_name));

        String page = submitAndPay(c);
        assertTrue(page.contains("未支付") && page.contains("79.00"));   // 冰丝凉感T恤 95%锦纶: its name is the subject
        // After the order the user's cart comes back from the server as an empty list.
        assertEquals("[]", Host.get(RequestPort.getInstance().getMyCart(AppShareData.userId, "1", "10")));
    }

    @Test
    public void limitedTimeBuyShipsFreeAndAGroupBuyPaysExpressByItsPrice() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        address("李四", "330106");
        HomeProductXsDetailActivity xs = limitedTimeFromHome(main);
        assertEquals("¥ 39.00", text(xs, R.id.text_product_price));
        // The bean's free flag shows as "包邮", and the confirm screen prices express at zero.
        assertEquals("包邮", text(xs, R.id.tv_isfree));
        click(xs, R.id.btn_submit_order);
        ConfirmOrderActivity c = confirm();
        assertEquals("快递 - 免运费", text(c, R.id.text_express_price));
        assertEquals("¥ 39.00", text(c, R.id.tv_product_all_price));
        assertTrue(submitAndPay(c).contains("39.00"));

        click(main.getLocalActivityManager().getActivity(MallMainActivity.HOME), R.id.ibtn_hot_sale);
        HomeProductListActivity goods = Host.next(HomeProductListActivity.class);
        ListView list = list(goods, R.id.home_product_list, 3);
        list.getAdapter().getView(1, null, list).performClick();   // 亨利领T恤 at 79.00 (99.00 in the catalogue), not free
        HomeProductJhsDetailActivity jhs = Host.next(HomeProductJhsDetailActivity.class);
        // The price comes by request; waiting for 79.00 keeps the check off any text shown before
        // the reply.
        Host.waitFor(() -> text(jhs, R.id.text_product_price).equals("¥ 79.00"));
        click(jhs, R.id.btn_submit_order);
        c = confirm();
        assertEquals("快递 - ¥ 10.00", text(c, R.id.text_express_price));
        // 89.00 is 79.00 plus the 10.00 express, since this goods is not free.
        assertEquals("¥ 89.00", text(c, R.id.tv_product_all_price));
        assertTrue(submitAndPay(c).contains("89.00"));
    }

    @Test
    public void groupBuyLogsInThenNeedsAddress() throws Exception {
        String name = loggedOut();
        // Host.start only waits for the loading overlay, so the user stays logged out.
        TabHomeActivity home = (TabHomeActivity) Host.start().getLocalActivityManager().getActivity(MallMainActivity.HOME);
        click(home, R.id.ibtn_hot_sale);
        HomeProductListActivity goods = Host.next(HomeProductListActivity.class);
        ListView list = list(goods, R.id.home_product_list, 2);
        list.getAdapter().getView(0, null, list).performClick();
        HomeProductJhsDetailActivity jhs = Host.next(HomeProductJhsDetailActivity.class);
        // Row 0's group buy: 69.00 and 120 deals.
        assertEquals("¥ 69.00", text(jhs, R.id.text_product_price));
        assertEquals("已成交人数:120", text(jhs, R.id.text_product_buy_num));
        click(jhs, R.id.btn_submit_order);
        logIn(jhs, name);   // asked in place, then the buying goes on
        ConfirmOrderActivity c = confirm();
        // The new user has no address, so the confirm screen shows the hint and submitting is
        // refused with a toast.
        assertEquals("点击此处添加地址信息", text(c, R.id.text_order_name));
        click(c, R.id.btn_submit_order);
        assertEquals("请点击地址栏添加地址", toast());
    }

    @Test
    public void shareSendsGoodsText() throws Exception {
        AppShareData.userId = "";
        HomeProductXsDetailActivity xs = limitedTimeFromHome(Host.start());
        click(xs, R.id.btn_title_share);
        ShareActivity share = Host.next(ShareActivity.class);
        Host.waitFor(() -> text(share, R.id.edit_share_search).contains("下载地址"));
        click(share, R.id.btn_title_right);
        // The share button starts a chooser, which carries the ACTION_SEND intent in its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("纯棉圆领T恤，只要¥39.00"));
    }
}
