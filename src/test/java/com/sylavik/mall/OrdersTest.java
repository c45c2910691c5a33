/*
 * Drives a logged-in user's order screens through Robolectric against the server replacement. The
 * order helper creates orders directly with AddAddressTask and SubmitOrderTask, and the server's
 * accounts helpers and status requests move them between states. The tests then check the personal
 * tab, the order lists, the detail screens and the comment screens. Helper methods open a screen
 * with a click, take the started activity with Host.next, and poll with Host.waitFor until
 * background tasks have filled it. State is read back from the server through find and status.
 */
package com.sylavik.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.ConfirmOrderBean;
import com.sylavik.mall.net.NetManager;
import com.sylavik.mall.net.RequestPort;
import com.sylavik.mall.task.AddAddressTask;
import com.sylavik.mall.task.SubmitOrderTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A user's orders after buying: the personal tab's entries, order lists, details, comments. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** Lets the last screen's tasks and image loads finish, so that none lands in the next test's start. */
    @After
    public void settle() throws Exception {
        Host.settle();
    }

    /**
     * The app's shared request builder; its methods give the paths passed to Host.get.
     */
    private static final RequestPort PORT = RequestPort.getInstance();

    /** An unpaid order of the logged-in user, submitted as ConfirmOrderActivity does; its number. */
    private static String order(String subGoods, String counts) throws Exception {
        // Depends on a login having set AppShareData.userId; every test that calls this starts
        // with Host.startLoggedIn.
        String uid = AppShareData.userId;
        // Slot 0 receives the address task's result and slot 1 the order task's. An array lets the
        // lambdas assign to them and lets the waits poll each slot for non-null.
        Object[] done = new Object[2];
        // An address is added only when the user has none, which the server reports as "[]".
        // Repeated calls therefore reuse the first address.
        if (Host.get(PORT.getUserAddrs(uid)).equals("[]")) {
            new AddAddressTask(b -> done[0] = b, RuntimeEnvironment.getApplication(), false)
                    .execute(uid, "", "张三", "13900001111", "330106", "文三路1号", "310000", "1");
            Host.waitFor(() -> done[0] != null);
        }
        // The order is placed with the id of the user's first stored address.
        JsonObject addr = JsonParser.parseString(Host.get(PORT.getUserAddrs(uid))).getAsJsonArray().get(0).getAsJsonObject();
        new SubmitOrderTask(b -> done[1] = b, RuntimeEnvironment.getApplication(), false)
                .execute(uid, addr.get("id").getAsString(), "0", "0", "", subGoods, counts, "", "0", "", "");
        Host.waitFor(() -> done[1] != null);
        return ((ConfirmOrderBean) done[1]).getOrdernumber();
    }

    private static JsonObject find(String number) throws Exception {
        // Scans one reply of the order list, requested with these fixed arguments, for the given
        // number. A number not in that reply gives null.
        for (JsonElement e : JsonParser.parseString(Host.get(PORT.myOrder(AppShareData.userId, "", "1", "50"))).getAsJsonArray()) {
            if (e.getAsJsonObject().get("order_number").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String status(String number) throws Exception {
        // Throws a NullPointerException when find does not return the order.
        return find(number).get("status").getAsString();
    }

    /** Paid, shipped, and received with the app's status.do request. */
    private static void received(String number) throws Exception {
        // && short-circuits, so shipping is only attempted after payment succeeded; the assertion
        // requires both to report true.
        assertTrue(Host.server().accounts.markPaid(number) && Host.server().accounts.markShipped(number));
        // Sends the same status request that confirming receipt sends, with the order's mdf value
        // and "40". The shipped-order test reads "40" back after confirming receipt.
        Host.get(PORT.status(AppShareData.userId, find(number).get("mdf").getAsString(), "40"));
    }

    private static TabPersonalActivity personal(MallMainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.radio_personal)).performClick();
        // The tab content runs in the main activity's LocalActivityManager, so the click is done
        // once that manager's current activity is the personal tab.
        Host.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() instanceof TabPersonalActivity);
        return (TabPersonalActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static ListView list(TabPersonalActivity p, int entry) throws Exception {
        p.findViewById(entry).performClick();
        ListView lv = Host.next(CommonOrderActivity.class).findViewById(R.id.lv_order_common);
        // The list counts as loaded once an adapter is set and at least one row has been laid out.
        Host.waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
        return lv;
    }

    private static CommonOrderDetailActivity detail(ListView lv) throws Exception {
        lv.getChildAt(0).findViewById(R.id.ll_order).performClick();
        CommonOrderDetailActivity d = Host.next(CommonOrderDetailActivity.class);
        // A non-empty order name is the sign that the detail reply has arrived and been shown.
        Host.waitFor(() -> text(d, R.id.tv_ordername).length() > 0);
        return d;
    }

    private static WaitingCommentOrderActivity allOrders(TabPersonalActivity p) throws Exception {
        p.findViewById(R.id.layout_all_order).performClick();
        // This activity is not started at once on the click, so the helper first waits until a
        // start is queued before Host.next takes it.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.next(WaitingCommentOrderActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shown(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** A long press as a finger makes it: down, held past the long-press time, up. */
    private static void longPress(View v) {
        // Both events share this down time. The main looper is held 100 ms past the long-press
        // timeout, so the view's long-press callback fires before the release.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the release posted, so that callers see its effect at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        // Presses the positive button of the most recently created AlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }


    @Test
    public void personalTabCountsOrdersAndAnUnpaidOrderGoesToPayAgain() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        // Two orders: this one stays unpaid and the next is marked paid. That gives a total of 2,
        // one waiting for payment and one waiting for receipt, which the tab shows as counts above
        // their labels.
        String unpaid = order("g01a,g02a,g12a", "1,2,1");
        Host.server().accounts.markPaid(order("g03a", "1"));
        TabPersonalActivity p = personal(main);
        Host.waitFor(() -> text(p, R.id.text_all_order).equals("2"));
        assertTrue(shown(p).contains("1\n待付款\n1\n待收货\n0\n待评价\n0\n退款"));
        // No order is in refund, so that list only shows the no-data toast.
        p.findViewById(R.id.layout_waiting_refund).performClick();
        Host.next(CommonOrderActivity.class);
        Host.waitToast("暂无数据");

        ListView unpaidList = list(p, R.id.layout_waiting_pay);
        ConnectivityManager net = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the detail cannot load, so pressing pay below starts nothing. The
        // saved network info is put back afterwards.
        shadowOf(net).setActiveNetworkInfo(null);
        unpaidList.getChildAt(0).findViewById(R.id.ll_order).performClick();
        Host.next(CommonOrderDetailActivity.class).findViewById(R.id.btn_sure).performClick();   // offline: no detail to pay yet
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(net).setActiveNetworkInfo(online);

        CommonOrderDetailActivity d = detail(unpaidList);
        assertTrue(shown(d).contains(unpaid + "\n下单时间") && shown(d).contains("纯棉V领T恤\n商品规格: 灰色 M\n共2件"));
        assertTrue(d.findViewById(R.id.btn_sure).isShown() && !d.findViewById(R.id.btn_back).isShown());
        d.findViewById(R.id.btn_sure).performClick();
        String url = shadowOf((WebView) Host.next(PayActivity.class).findViewById(R.id.webview_pay)).getLastLoadedUrl();
        // The pay URL carries the order number and ends with the total fee. The subject joins the
        // goods' names with commas, in order.
        assertTrue(url, url.contains("WIDout_trade_no=" + unpaid) && url.endsWith("WIDtotal_fee=236.00"));
        assertEquals("纯棉圆领T恤,纯棉V领T恤,冰丝凉感T恤 95%锦纶", Uri.parse(url).getQueryParameter("WIDsubject"));
        // The pay page is fetched from the server directly; the order must still read "10", the
        // unpaid status.
        assertTrue(NetManager.getInstance().getData(url).contains("未支付"));
        assertEquals("10", status(unpaid));
    }

    @Test
    public void unpaidListPagesCancelsAnOrderAndDeletesOneGoods() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        // Eleven unpaid orders: ten single-goods orders and then one with two goods.
        for (int i = 0; i < 10; i++) {
            order("g03a", "1");
        }
        String two = order("g01a,g02a", "1,1");
        ListView lv = list(personal(main), R.id.layout_waiting_pay);
        // The first page shows ten orders plus the footer row, giving a count of 11. Clicking the
        // footer at position 10 loads the eleventh order, and the count becomes 12 with the footer
        // at position 11.
        assertEquals(11, lv.getAdapter().getCount());
        lv.getAdapter().getView(10, null, lv).findViewById(R.id.xlistview_footer_content).performClick();
        Host.waitFor(() -> lv.getAdapter().getCount() == 12);
        assertEquals("没有更多了\n", Host.texts(lv.getAdapter().getView(11, null, lv)));

        // Long-pressing the second row and confirming deletes that order, so the count falls back
        // to 11 and the server reports ten orders with styPay 10.
        longPress(lv.getChildAt(1).findViewById(R.id.ll_order));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());   // the release opens nothing
        confirmDialog();
        Host.waitToast("订单已删除");
        Host.waitFor(() -> lv.getAdapter().getCount() == 11);
        assertTrue(Host.get(PORT.getOrderInfo(AppShareData.userId)).contains("\"styPay\":\"10\""));

        CommonOrderDetailActivity d = detail(lv);
        // The first row is the last order created, the two-goods one, so the list shows newest
        // first.
        assertEquals(two, text(d, R.id.tv_ordernum));
        ListView goods = d.findViewById(R.id.lv_order_common);
        // Deleting one of the two goods leaves one goods row on screen and one entry in the
        // server's goodsList.
        goods.getChildAt(0).performLongClick();
        confirmDialog();
        Host.waitToast("商品已删除");
        Host.waitFor(() -> goods.getAdapter().getCount() == 1);
        assertEquals(1, find(two).getAsJsonArray("goodsList").size());
    }

    @Test
    public void shippedOrderShowsTrackingAndReceiptIsConfirmed() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        String no = order("g01a", "1");
        // Paid but not shipped: tracking cannot be clicked, the confirm button is hidden, and a
        // long press on a goods row opens no dialog.
        Host.server().accounts.markPaid(no);
        TabPersonalActivity p = personal(main);
        CommonOrderDetailActivity d = detail(list(p, R.id.layout_waiting_receive));
        assertFalse(d.findViewById(R.id.btn_checktrans).isClickable());
        assertFalse(d.findViewById(R.id.btn_sure).isShown());
        ((ListView) d.findViewById(R.id.lv_order_common)).getChildAt(0).performLongClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // deleting goods: unpaid orders only

        Host.server().accounts.markShipped(no);
        // The list and detail are opened again after shipping, so the detail shows the shipped
        // state and its tracking number.
        CommonOrderDetailActivity shipped = detail(list(p, R.id.layout_waiting_receive));
        shipped.findViewById(R.id.btn_checktrans).performClick();
        // The tracking page URL is built from the transport number that the detail shows.
        assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=" + text(shipped, R.id.tv_transnum),
                Host.next(WebViewActivity.class).getIntent().getStringExtra("webUrl"));
        shipped.findViewById(R.id.btn_sure).performClick();
        Host.waitToast("确认收货成功");
        Host.waitFor(shipped::isFinishing);
        assertEquals("40", status(no));
    }

    @Test
    public void evaluatingEveryGoodsFinishesTheOrderAndShowsInMyComments() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        String no = order("g01a,g02a", "1,1");
        received(no);
        TabPersonalActivity p = personal(main);
        CommonOrderDetailActivity d = detail(list(p, R.id.layout_waiting_comment));
        ListView goods = d.findViewById(R.id.lv_order_common);
        View first = goods.getChildAt(0), second = goods.getChildAt(1);
        ((RadioButton) first.findViewById(R.id.radio2)).performClick();   // 差评 gives 2 stars
        assertEquals(2f, ((RatingBar) first.findViewById(R.id.rb_point)).getRating(), 0);
        ((EditText) first.findViewById(R.id.et_comment)).setText("做工一般");
        // Refused while the second goods has no comment.
        d.findViewById(R.id.btn_sure).performClick();
        assertEquals("请评论所有商品", ShadowToast.getTextOfLatestToast());
        ((RatingBar) second.findViewById(R.id.rb_point)).setRating(4);   // 4 stars stay, and check 好评
        assertTrue(((RadioButton) second.findViewById(R.id.radio0)).isChecked());
        ((EditText) second.findViewById(R.id.et_comment)).setText("偏小");
        d.findViewById(R.id.btn_sure).performClick();
        Host.waitToast("评价成功");
        Host.waitFor(d::isFinishing);
        // Once every goods is evaluated, the order reads "50" and the first comment appears in the
        // comment list for goods "g01".
        assertEquals("50", status(no));
        assertTrue(Host.get(PORT.goodsDetailComment("g01", "", "1", "20")).contains("做工一般"));

        p.findViewById(R.id.rl_mycomment_column).performClick();
        ListView mine = Host.next(MyCommentActivity.class).findViewById(R.id.lv_order_common);
        Host.waitFor(() -> mine.getChildCount() > 1);
        mine.getChildAt(0).findViewById(R.id.ll_order).performClick();
        MyCommentDetailActivity c = Host.next(MyCommentDetailActivity.class);
        // Row 1 is the second goods: its text, rating and disabled comment field are checked
        // together.
        View row = ((ViewGroup) c.findViewById(R.id.lv_order_common)).getChildAt(1);
        TextView said = row.findViewById(R.id.et_comment);
        assertEquals("偏小 4.0 false", said.getText() + " " + ((RatingBar) row.findViewById(R.id.rb_point)).getRating()
                + " " + said.isEnabled());
    }

    @Test
    public void myCommentsLoadTheNextPage() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        // Eleven received orders, each evaluated with grade 5 directly through addeval.do, so that
        // my comments holds one more entry than a page of ten.
        for (int i = 0; i < 11; i++) {
            String no = order("g03a", "1");
            received(no);
            Host.get("app/order/addeval.do?userid=" + AppShareData.userId + "&grade=5&content=好&subOrderid="
                    + find(no).getAsJsonArray("goodsList").get(0).getAsJsonObject().get("subOrderid").getAsString());
        }
        personal(main).findViewById(R.id.rl_mycomment_column).performClick();
        ListView mine = Host.next(MyCommentActivity.class).findViewById(R.id.lv_order_common);
        Host.waitFor(() -> mine.getCount() == 11);   // a page of ten and the footer
        // Scrolling to the page's last row lays out the footer, so findViewById can reach it.
        mine.setSelection(9);   // down at the page's last row
        Host.waitFor(() -> mine.getFirstVisiblePosition() > 0);
        View footer = mine.findViewById(R.id.xlistview_footer_content);
        footer.performClick();
        Host.waitFor(() -> Host.texts(footer).contains("没有更多了"));
        // The footer click adds the eleventh comment, giving 12 rows with the footer, while the
        // first visible position stays above 0.
        assertTrue(mine.getCount() == 12 && mine.getFirstVisiblePosition() > 0);   // added below, the list stays where it was
    }

    @Test
    public void refundIsAppliedAndCancelled() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        String no = order("g01a", "1");
        received(no);
        TabPersonalActivity p = personal(main);
        CommonOrderDetailActivity d = detail(list(p, R.id.layout_waiting_comment));
        // Opens the refund form. An empty reason is refused with a toast before anything is sent.
        d.findViewById(R.id.btn_back).performClick();
        d.findViewById(R.id.btn_do_consult).performClick();
        assertEquals("请输入申请退款理由", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edit_consult_content)).setText("尺码不合适");
        d.findViewById(R.id.btn_do_consult).performClick();
        Host.waitToast("退款申请提交成功");

        CommonOrderDetailActivity r = detail(list(p, R.id.layout_waiting_refund));
        Host.waitFor(() -> text(r, R.id.tv_reasonback).length() > 0);
        // The refund detail shows the reason, the waiting status and a cancel button. Cancelling
        // returns the order to "40".
        assertEquals("尺码不合适 等待商家受理 取消退款", text(r, R.id.tv_reason) + " " + text(r, R.id.tv_reasonback) + " "
                + text(r, R.id.btn_sure));
        r.findViewById(R.id.btn_sure).performClick();
        Host.waitToast("已取消退款申请");
        assertEquals("40", status(no));
    }

    @Test
    public void allOrdersShowARefusedRefundOpenADetailAndDeleteToTheLast() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        String paid = order("g02a", "2");
        Host.server().accounts.markPaid(paid);
        // A paid order with a refund applied for and refused by the server, then a newer unpaid
        // order.
        Host.get(PORT.applyRefund(AppShareData.userId, find(paid).get("mdf").getAsString(), "不想要了"));
        assertTrue(Host.server().accounts.answerRefund(paid, false, "已发货"));
        String unpaid = order("g01a", "1");
        WaitingCommentOrderActivity all = allOrders(personal(main));
        ViewGroup cards = all.findViewById(R.id.product_list);
        // The unpaid order's number comes before the refused refund's text, so the cards are
        // newest first.
        assertTrue(shown(all).matches("(?s).*" + unpaid + "\n.*待付款.*不受理.*"));

        // Card 1 is the paid order. Its detail shows the address's name and the two goods.
        cards.getChildAt(1).performClick();
        OrderDetailActivity d = Host.next(OrderDetailActivity.class);
        Host.waitFor(() -> text(d, R.id.text_order_name).equals("张三"));
        assertEquals(paid, text(d, R.id.text_order_number));
        assertTrue(shown(d).contains("纯棉V领T恤\n共2件\n¥ 59.00"));

        // Deleting the unpaid card leaves one card; deleting that last card leaves none.
        cards.getChildAt(0).performLongClick();
        confirmDialog();
        Host.waitToast("订单已删除");
        Host.waitFor(() -> cards.getChildCount() == 1);
        assertFalse(shown(all).contains(unpaid));
        cards.getChildAt(0).performLongClick();
        confirmDialog();
        Host.waitFor(() -> cards.getChildCount() == 0);   // the last one: the reply is empty
    }

    @Test
    public void commentFormChecksItsInputAndSendsNothing() throws Exception {
        // Built directly, not from an order list, so it opens with no order data.
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class).setup().get();
        c.findViewById(R.id.btn_confirm_comment).performClick();
        assertEquals("请选择好评/中评/差评", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.cb_good).performClick();
        // Checking the bad box unchecks the good box, so the two cannot be checked together.
        c.findViewById(R.id.cb_bad).performClick();
        assertFalse(((CheckBox) c.findViewById(R.id.cb_good)).isChecked());
        c.findViewById(R.id.btn_confirm_comment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.edit_comment)).setText("很好");
        // With a type and text given, a press shows no further toast and does not finish the
        // activity.
        int toasts = ShadowToast.shownToastCount();
        c.findViewById(R.id.btn_confirm_comment).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(c.isFinishing());
    }
}
