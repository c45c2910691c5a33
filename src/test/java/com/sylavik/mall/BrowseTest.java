/*
 * Walks the app's browsing screens against a test server, starting most tests from the home tab
 * that home() brings up and waits for. Small helpers tap a view and take the activity started next
 * (open, Host.next), or read the intent it fired (click, started), and report what a screen shows
 * through Host.texts. Lists are checked by row count without footers, with paging driven by the
 * load-more footer or a simulated scroll. Activities that Robolectric only records as started are
 * built by hand from their intent. Results are handed back by hand too.
 */
package com.sylavik.mall;

import static com.sylavik.mall.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sylavik.mall.bean.NewsListBean;
import com.sylavik.mall.bean.SubGoodsBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** Browsing: home entries, shops, news, search, categories and filter, help, picture zoom. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Lets the last screen's tasks and image loads finish, so that none lands in the next test's start. */
    @After
    public void settle() throws Exception {
        Host.settle();
    }

    /**
     * Set by home() or Host.startLoggedIn() and used by tab(), so a test must start the app
     * through one of these before switching tabs.
     */
    private MallMainActivity main;

    private Activity home() throws Exception {
        main = Host.start();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        // The home tab counts as ready once its category blocks have come from the server.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.ll_classify)).getChildCount() > 0);
        return home;
    }

    /**
     * Switches tabs by clicking the radio button and waits until the hosted current activity has
     * the wanted class.
     */
    private Activity tab(int radio, Class<?> cls) throws Exception {
        ((RadioButton) main.findViewById(radio)).performClick();
        waitFor(() -> cls.isInstance(main.getLocalActivityManager().getCurrentActivity()));
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private static View view(Object o) {
        // Lets the helpers take either an activity, via its decor view, or a view as it is.
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
    }

    private static <T extends Activity> T open(Object from, int id, Class<T> cls) {
        view(from).findViewById(id).performClick();
        // Host.next hands back the activity of the given class that the click started.
        return Host.next(cls);
    }

    private static boolean has(Object o, String text) {
        return Host.texts(view(o)).contains(text);
    }

    /**
     * Counts data rows only: a ListView adapter with footers also counts them. For example, 10
     * goods plus the load-more footer give 11, which yields 10. It is 0 while no adapter is set.
     */
    private static int count(AbsListView v) {
        return v.getAdapter() == null ? 0
                : v.getAdapter().getCount() - (v instanceof ListView ? ((ListView) v).getFooterViewsCount() : 0);
    }

    /** The list with that id (0: the first child, a list added in code) once it shows n rows. */
    @SuppressWarnings("unchecked")
    private static <T extends AbsListView> T rows(Object in, int id, int n) throws Exception {
        // With id 0 the list is the first child of the given ViewGroup, since lists added in code
        // have no id to look up.
        T v = (T) (id == 0 ? ((ViewGroup) in).getChildAt(0) : view(in).findViewById(id));
        waitFor(() -> count(v) == n);
        return v;
    }

    private static View row(AbsListView v, int i) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so rows
        // that are scrolled off screen can still be read and clicked.
        return v.getAdapter().getView(i, null, v);
    }

    /** Taps the footer: the next page comes, and it is the last one. */
    private static void moreToEnd(ListView v, int n) throws Exception {
        View footer = v.findViewById(R.id.xlistview_footer_content);
        footer.performClick();
        // The footer text turning to 没有更多了 marks the last page. n is the total after that page;
        // for example 10 rows plus a 1-row page give 11.
        waitFor(() -> Host.texts(footer).contains("没有更多了"));
        assertEquals(n, count(v));
    }

    private static Intent started() {
        // Robolectric records started intents without launching them. Each call takes the next one
        // from that queue, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent click(View view) {
        view.performClick();
        return started();
    }

    private static String to(Intent in) {
        // The short class name keeps its leading dot, and a missing "flag" extra reads as 0.
        return in.getComponent().getShortClassName() + " " + in.getIntExtra("flag", 0);
    }

    private static String name(Intent intent) {
        return ((SubGoodsBean) intent.getSerializableExtra("bean")).getSubGoodsName();
    }

    private static String goods(Intent intent) {
        // Also checks that the goods row leads to the product detail screen before reading the
        // goods name from its bean.
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        return name(intent);
    }

    private static String html(View web) throws Exception {
        // The page HTML is handed to loadDataWithBaseURL once its reply arrives, so the test waits
        // until the WebView shadow has recorded such a call.
        waitFor(() -> shadowOf((WebView) web).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
    }

    /** A carousel stands still while off the window and plays on once back on it. */
    private static void pausesOffTheWindow(View carousel) {
        ViewPager pager = (ViewPager) carousel.findViewById(R.id.viewPager);
        ViewGroup parent = (ViewGroup) carousel.getParent();
        int at = parent.indexOfChild(carousel);
        // Taking the carousel off the window and idling the main looper for 6 seconds must leave
        // its page unchanged.
        parent.removeView(carousel);
        int page = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, pager.getCurrentItem());
        // Putting it back at its old index and idling again must move it exactly one page on,
        // wrapping at the end. For example, page 5 of 6 goes to 0.
        parent.addView(carousel, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals((page + 1) % pager.getAdapter().getCount(), pager.getCurrentItem());
    }

    @Test
    public void adCarouselRoutesEachAdTypeToItsScreen() throws Exception {
        Activity home = home();
        pausesOffTheWindow(home.findViewById(R.id.ad_view));
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Each entry is the target's short class name with dots and "Activity" removed, then the
        // value that identifies what was opened.
        String[] expected = {"ClassifyThird 111", "ProductDetail g19", "ShopDetail 2", "HomeShopNewsDetail 五一活动公告",
            "HomeProductJhsDetail 重磅纯棉T恤", "HomeProductXsDetail 纯棉圆领T恤"};
        assertEquals(6, pager.getAdapter().getCount()); // the index_ad_toppic ads only
        Intent brand = null;
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            // The pages lie side by side, and the page for item i starts at i times the pager's
            // width. The pager's child order need not follow item order, so the shown page is
            // found by its left edge.
            int left = i * pager.getWidth();
            View[] page = new View[1];
            waitFor(() -> {
                for (int c = 0; c < pager.getChildCount(); c++) {
                    page[0] = pager.getChildAt(c).getLeft() == left ? pager.getChildAt(c) : page[0];
                }
                return page[0] != null;
            });
            page[0].performClick();
            Intent[] in = new Intent[1];
            waitFor(() -> (in[0] = started()) != null); // the sales and news ads ask the server first
            Object bean = in[0].getSerializableExtra("bean");
            // Goods ads carry a SubGoodsBean and news ads a NewsListBean. Only the first three ads
            // carry neither, so the array indexed by i covers just them: category id, goods id,
            // shop id.
            String what = bean instanceof SubGoodsBean ? name(in[0])
                    : bean instanceof NewsListBean ? ((NewsListBean) bean).getTitle()
                    : in[0].getStringExtra(new String[] {"classifyId", "mainGoods", "shopid"}[i]);
            assertEquals(expected[i], in[0].getComponent().getShortClassName().replaceAll("\\.|Activity", "") + " " + what);
            // Keeps the brand ad's intent (index 2, the shop screen) so that the shop can be built
            // from it after the loop.
            brand = i == 2 ? in[0] : brand;
        }
        // The shop screen is built by hand from the recorded intent and must show the brand-day
        // news and its goods.
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, brand).setup().get();
        waitFor(() -> has(shop, "丽影品牌日\n") && has(shop, "碎花雪纺连衣裙"));
    }

    @Test
    public void limitedTimeListEndsOnShortLastPageAndHotSaleShowsGroupBuys() throws Exception {
        Activity home = home();
        HomeProductListActivity limited = open(home, R.id.ibtn_limit_time_buy, HomeProductListActivity.class);
        ListView lv = rows(limited, R.id.home_product_list, 10);
        assertTrue(has(limited, "限时抢购\n刷新\n纯棉圆领T恤\n¥ 39.00\n¥ 49.00\n活动中\n"));
        // The second page holds a single item, which makes it the last page: 10 + 1 = 11. Its only
        // row, index 10, opens the limited-time detail with flag 1.
        moreToEnd(lv, 11);
        Intent in = click(row(lv, 10));
        assertEquals(".HomeProductXsDetailActivity 1 高速U盘", to(in) + " " + name(in));

        HomeProductListActivity hot = open(home, R.id.ibtn_hot_sale, HomeProductListActivity.class);
        AbsListView hv = rows(hot, R.id.home_product_list, 10);
        assertTrue(has(hot, "聚划算\n刷新\n莫代尔短袖T恤\n¥ 69.00\n"));
        hot.findViewById(R.id.btn_title_right).performClick();   // 刷新
        ((ListView) hv).scrollListBy(300);   // scrolled before the reply comes
        Host.settle();
        assertEquals(10, count(hv));
        in = click(row(hv, 0));
        // Group-buy rows open their own detail screen with flag 2.
        assertEquals(".HomeProductJhsDetailActivity 2", to(in));
    }

    @Test
    public void brandListLoadsOnScrollTillAnEmptyPageThenShopShowsGoodsIntroMapNews() throws Exception {
        AbsListView brands = rows(open(home(), R.id.ibtn_brand_buy, BrandProductListActivity.class), R.id.grid_brand_product, 10);
        for (int n : new int[] {11, 11}) {
            // Robolectric does not drive scroll events, so each round selects the last row, waits
            // until it is visible, then reports the idle scroll state by hand to trigger loading
            // more.
            brands.setSelection(count(brands) - 1);
            waitFor(() -> brands.getLastVisiblePosition() == count(brands) - 1);
            shadowOf(brands).getOnScrollListener().onScrollStateChanged(brands, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The first round brings one more brand (11). The second gets an empty page, so the
            // count stays at 11 and the no-data toast follows.
            waitFor(() -> count(brands) == n);
        }
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        ShopDetailActivity shop = open(row(brands, 0), R.id.img_brand, ShopDetailActivity.class);
        AbsListView grid = rows(shop, R.id.grid_brand_product, 10);
        assertEquals("纯棉圆领T恤", goods(click(row(grid, 0))));
        assertTrue(has(shop, "店铺资讯\n纯棉圆领T恤\n¥ 49.00\n"));
        shop.findViewById(R.id.text_shop_base_info).performClick();
        assertTrue(html(shop.findViewById(R.id.wv_shop_intro)).contains("衣尚专注男士基础款服装"));
        shop.findViewById(R.id.text_map_guide).performClick();
        // The map tab shows the shop's address and then its longitude and latitude.
        assertTrue(has(shop, "杭州市西湖区文三路100号\n120.1301, 30.2795\n"));
        CountDownLatch slow = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this task, blocked on the latch, holds back
        // the next shop's requests until countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {   // the next screen's requests wait behind this one
            try {
                slow.await();
            } catch (InterruptedException e) {
            }
        });
        ShopDetailActivity other = open(row(brands, 1), R.id.img_brand, ShopDetailActivity.class);
        // The map tab is opened before the shop's place has arrived. Once the queue is released,
        // the address must still fill in.
        other.findViewById(R.id.text_map_guide).performClick();   // before the shop's place has come
        slow.countDown();
        waitFor(() -> has(other, "杭州市上城区延安路200号\n"));
        shop.findViewById(R.id.text_shopnews).performClick();
        // The shop's news tab lists 3 items; the second one opens the news detail with its title
        // and time.
        row(rows(shop, R.id.lv_order_common, 3), 1).performClick();
        assertTrue(has(Host.next(ShopNewsDetailActivity.class), "会员日全场八折\n2024-05-01 09:00:00.0\n"));
    }

    @Test
    public void storeNewsPagesSwitchesTypeAndOpensAnItem() throws Exception {
        HomeShopNewsActivity news = open(home(), R.id.ibtn_shop_news, HomeShopNewsActivity.class);
        // The news list is added in code as the first child of layout_shop_info, so it is found
        // with id 0.
        ListView lv = rows(news.findViewById(R.id.layout_shop_info), 0, 10);
        moreToEnd(lv, 11);
        ((ViewGroup) news.findViewById(R.id.layout_top)).getChildAt(1).performClick();
        waitFor(() -> count(lv) == 2);
        row(lv, 0).performClick();
        HomeShopNewsDetailActivity detail = Host.next(HomeShopNewsDetailActivity.class);
        assertTrue(has(detail, "资讯详情\n限时抢购每日十点开抢\n2024-05-02 09:00:00.0\n"));
        assertTrue(html(detail.findViewById(R.id.wv_product_details)).contains("每日十点更新"));
    }

    @Test
    public void convenienceToolOpensItsSiteInTheWebView() throws Exception {
        ConveniencePersonActivity tools = open(home(), R.id.ibtn_tools, ConveniencePersonActivity.class);
        WebViewActivity web = open(tools, R.id.img_express, WebViewActivity.class);
        assertTrue(has(web, "返回\n快递查询\n"));
        assertEquals("http://wap.kuaidi100.com", shadowOf((WebView) web.findViewById(R.id.webview_pay)).getLastLoadedUrl());
        boolean[] asked = new boolean[2];   // answered, allowed
        // Calls the WebView's chrome client directly as a page asking for location would, with a
        // callback that records whether and how it was answered.
        shadowOf((WebView) web.findViewById(R.id.webview_pay)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "http://wap.kuaidi100.com", (origin, allow, retain) -> { asked[0] = true; asked[1] = allow; });
        assertFalse(asked[0]);   // the page asks for the location: the user decides
        // Pressing the dialog's neutral button answers the request, and the recorded answer must
        // be a refusal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> asked[0]);
        assertFalse(asked[1]);
        WebViewActivity phone = open(tools, R.id.img_phone_rate, WebViewActivity.class);
        assertTrue(has(phone, "返回\n话费充值\n"));
        assertEquals("http://m.chong.qq.com", shadowOf((WebView) phone.findViewById(R.id.webview_pay)).getLastLoadedUrl());
    }

    @Test
    public void searchTabPagesSortsByPriceAndKeepsHistory() throws Exception {
        home();
        Activity search = tab(R.id.radio_search, TabSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.edit_tab_search);
        box.setText("T恤");
        SearchGoodsListActivity result = open(search, R.id.btn_search, SearchGoodsListActivity.class);
        ListView lv = rows(result, R.id.search_goods_list, 10);
        // Scrolling down first lets the test check that loading the next page keeps the first
        // visible row in place.
        lv.setSelection(5);   // scrolled down
        waitFor(() -> lv.getFirstVisiblePosition() > 0);
        int first = lv.getFirstVisiblePosition();
        // The second search page holds 2 goods: 10 + 2 = 12.
        moreToEnd(lv, 12);
        assertEquals(first, lv.getFirstVisiblePosition());   // the next page keeps the place
        result.findViewById(R.id.text_price_list).performClick();
        // Sorting by price reloads from the first page, 10 rows, with 长袖打底T恤 at the top.
        waitFor(() -> count(lv) == 10 && has(result, "评论\n长袖打底T恤\n¥ 39.00\n"));
        assertEquals("长袖打底T恤", goods(click(row(lv, 0))));

        // Leaving the search tab and coming back makes the history grid show the word searched
        // before.
        tab(R.id.radio_home, TabHomeActivity.class);
        tab(R.id.radio_search, TabSearchActivity.class);
        View word = row((AbsListView) search.findViewById(R.id.grid_search_hot_words), 0);
        assertEquals("T恤\n", Host.texts(word));
        // Tapping the history word must refill the emptied search box with it.
        box.setText("");
        word.findViewById(R.id.text_hot_word).performClick();
        assertEquals("T恤", box.getText().toString());
    }

    @Test
    public void homeSearchRefusesBlankKeyAndEmptyResultSaysNoData() throws Exception {
        EditText box = (EditText) home().findViewById(R.id.edit_home_search);
        // A key of blanks only is refused with a toast and opens nothing.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        box.setText(" 不存在的商品 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchGoodsListActivity result = Host.next(SearchGoodsListActivity.class);
        // The key is passed on trimmed of its outer spaces.
        assertEquals("不存在的商品", result.getIntent().getStringExtra("key"));
        waitFor(() -> result.findViewById(R.id.text_search_empty).isShown());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // An empty result shows the empty view and a toast, and leaves no rows.
        assertEquals(0, count((AbsListView) result.findViewById(R.id.search_goods_list)));
    }

    @Test
    public void classifyTabOpensSecondAndThirdLevelWithSortAndPaging() throws Exception {
        home();
        Activity classify = tab(R.id.radio_classify, TabClassifyActivity.class);
        // The first-level list holds 2 categories; tapping the first fills the second level with 2
        // blocks.
        AbsListView first = rows(classify, R.id.classify_list, 2);
        row(first, 0).performClick();
        ViewGroup second = (ViewGroup) classify.findViewById(R.id.classify_second_layout);
        waitFor(() -> second.getChildCount() == 2);
        // Tapping a block's top frame shows its subcategories between it and the next block.
        second.getChildAt(0).findViewById(R.id.frame_top).performClick();
        assertTrue(has(classify, "男装\n男士T恤\n男士衬衫\n女装\n"));
        ClassifyThirdActivity third = open(second.getChildAt(0), R.id.layout_subclassify, ClassifyThirdActivity.class);
        ListView lv = rows(third, R.id.classify_third_list, 10);
        moreToEnd(lv, 12);
        third.findViewById(R.id.text_sales_list).performClick();
        // The sales sort reloads while the list is scrolled, and the first row must then be the
        // best seller.
        lv.scrollListBy(300);   // scrolled before the reply comes
        waitFor(() -> has(third, "评论\n印花圆领T恤\n¥ 59.00\n已售410\n"));
        assertEquals("印花圆领T恤", goods(click(row(lv, 0))));

        classify.findViewById(R.id.btn_title_left).performClick();
        // The title's left button goes back from the second level to the first-level list.
        assertTrue(first.isShown() && !second.isShown());
    }

    /** The category list's filter screen, opened from its title bar, once it shows the attributes. */
    private static ProductFilterActivity filter(ClassifyThirdActivity third) throws Exception {
        third.findViewById(R.id.btn_title_right).performClick();
        ProductFilterActivity filter = Host.next(ProductFilterActivity.class);
        // The filter screen is ready once the material attribute and its first word have come.
        waitFor(() -> has(filter, "材质\n纯棉\n"));
        return filter;
    }

    /** Submits the filter screen and hands its result back to the list. */
    private static void apply(ClassifyThirdActivity third, ProductFilterActivity filter) {
        filter.findViewById(R.id.btn_title_right).performClick();
        // Robolectric does not deliver results by itself, so the filter's result code and intent
        // are passed to the category list by hand.
        shadowOf(third).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void filterNarrowsTheCategoryListAndHoldsOnLoadMoreAndSort() throws Exception {
        View block = ((ViewGroup) home().findViewById(R.id.ll_classify)).getChildAt(0);
        ClassifyThirdActivity third = open(block, R.id.tv_class_title, ClassifyThirdActivity.class);
        ListView lv = rows(third, R.id.classify_third_list, 10);
        ProductFilterActivity filter = filter(third);
        filter.findViewById(R.id.btn_title_right).performClick();
        // Submitting with nothing chosen is refused with a toast, and the filter screen stays
        // open.
        assertEquals("请选择筛选条件", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());

        filter.findViewById(R.id.cb_hot).performClick();   // 热销 alone: 11 of the 12 T恤, not 条纹POLO领T恤
        apply(third, filter);
        waitFor(() -> count(lv) == 10);
        // 11 matching goods arrive over two pages: 10 + 1.
        moreToEnd(lv, 11);
        third.findViewById(R.id.text_sales_list).performClick();
        waitFor(() -> count(lv) == 10 && has(third, "评论\n印花圆领T恤\n¥ 59.00\n已售410\n"));
        // Sorting by sales must keep the filter, so no row of the first page may be the goods the
        // filter left out.
        for (int i = 0; i < 10; i++) {
            assertFalse(((SubGoodsBean) lv.getAdapter().getItem(i)).getSubGoodsName().equals("条纹POLO领T恤"));
        }

        filter = filter(third);
        // The first attribute block is the material; its first word is tapped together with 新品,
        // and both conditions together leave 2 goods.
        View material = ((ViewGroup) filter.findViewById(R.id.layout_filter)).getChildAt(0).findViewById(R.id.grid_filter_words);
        ((ViewGroup) material).getChildAt(0).findViewById(R.id.text_hot_word).performClick(); // 纯棉
        filter.findViewById(R.id.cb_new).performClick(); // 新品
        apply(third, filter);
        waitFor(() -> count(lv) == 2);
        assertTrue(has(third, "宽松落肩T恤\n") && has(third, "亨利领T恤\n"));
    }

    @Test
    public void settingsOpenTheHelpCentreAndAboutUs() throws Exception {
        // A logged-in start makes the personal tab show its settings button instead of the login
        // form.
        main = Host.startLoggedIn();
        Activity person = tab(R.id.radio_personal, TabPersonalActivity.class);
        waitFor(() -> person.findViewById(R.id.btn_title_right).isShown());
        SettingActivity settings = open(person, R.id.btn_title_right, SettingActivity.class);
        HelpClassifyFirstActivity help = open(settings, R.id.frame_help_center, HelpClassifyFirstActivity.class);
        waitFor(() -> has(help, "售后服务\n如何下单\n2024-03-01 09:00:00.0\n"));
        ((ViewGroup) help.findViewById(R.id.layout_top)).getChildAt(1).performClick();
        waitFor(() -> has(help, "售后服务\n退货流程\n"));
        row(rows(help.findViewById(R.id.layout_shop_info), 0, 2), 1).performClick();
        HelpClassifyFirstDetailActivity detail = Host.next(HelpClassifyFirstDetailActivity.class);
        assertTrue(html(detail.findViewById(R.id.wv_product_details)).contains("48小时内发货"));
        // A help detail built with no extras still shows its title.
        assertTrue(has(Robolectric.buildActivity(HelpClassifyFirstDetailActivity.class).setup().get(), "帮助中心详情"));

        assertTrue(has(open(settings, R.id.frame_about_us, AboutUsActivity.class), "关于我们\n独特卖\n版本号：　1.0\n"));
    }

    @Test
    public void goodsPictureOpensTheZoomViewer() throws Exception {
        View block = ((ViewGroup) home().findViewById(R.id.ll_classify)).getChildAt(0);
        ProductDetailActivity detail = open(block, R.id.xiv_home_left1, ProductDetailActivity.class);
        waitFor(() -> has(detail, "纯棉圆领T恤"));
        // The goods picture carousel must also stand still while off the window.
        pausesOffTheWindow(detail.findViewById(R.id.is_pic));
        ImageZoomActivity zoom = open(detail, R.id.xiv_pic, ImageZoomActivity.class);
        // The spinner hides once the picture has loaded.
        waitFor(() -> zoom.findViewById(R.id.progress_large).getVisibility() == View.GONE);
        ((ViewGroup) zoom.findViewById(R.id.zoomCtrl)).getChildAt(1).performClick();
        zoom.findViewById(R.id.back_img).performClick();
        assertTrue(zoom.isFinishing());

        // Points the zoom viewer at a path the test server does not have. The failed load must
        // still hide the spinner and show the failure toast.
        ImageZoomActivity broken = Robolectric.buildActivity(ImageZoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageZoomActivity.class).putExtra("image_file_name", Host.server().base() + "no/such/picture")).setup().get();
        waitFor(() -> broken.findViewById(R.id.progress_large).getVisibility() == View.GONE);
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
    }
}
