package com.sylavik.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private static Activity home() throws Exception {
        long t0 = System.currentTimeMillis();
        Host.server();
        System.out.println("server " + (System.currentTimeMillis() - t0));
        MallMainActivity main = Host.start();
        System.out.println("start " + (System.currentTimeMillis() - t0));
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        Host.waitFor(() -> ((ViewGroup) home.findViewById(R.id.ll_classify)).getChildCount() > 0);
        return home;
    }

    private static View page(ViewGroup pager, int left) {
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == left) return pager.getChildAt(c);
        }
        return null;
    }

    @Test
    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        Activity home = home();
        System.out.println("home took " + (System.currentTimeMillis() - t0));
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        System.out.println("pages " + pager.getAdapter().getCount() + " children " + pager.getChildCount() + " w " + pager.getWidth());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            final int at = i * pager.getWidth();
            Host.waitFor(() -> page(pager, at) != null);
            View page = page(pager, at);
            System.out.println("page " + i + " scrollX " + pager.getScrollX() + " view " + page);
            page.performClick();
            Host.waitFor(() -> true);
            Thread.sleep(500);
            Host.waitFor(() -> true);
            Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println(" t " + (System.currentTimeMillis() - t0) + " -> " + in + " " + (in == null ? "" : in.getExtras()) + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String shown(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    @Test
    public void explore2() throws Exception {
        long t0 = System.currentTimeMillis();
        Activity home = home();
        System.out.println("home2 took " + (System.currentTimeMillis() - t0));
        home.findViewById(R.id.ibtn_limit_time_buy).performClick();
        HomeProductListActivity xs = Host.next(HomeProductListActivity.class);
        android.widget.ListView lv = (android.widget.ListView) xs.findViewById(R.id.home_product_list);
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        System.out.println("XS count " + lv.getAdapter().getCount() + "\n" + shown(xs));
        home.findViewById(R.id.ibtn_hot_sale).performClick();
        HomeProductListActivity jhs = Host.next(HomeProductListActivity.class);
        android.widget.ListView lv2 = (android.widget.ListView) jhs.findViewById(R.id.home_product_list);
        Host.waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() > 1);
        System.out.println("JHS count " + lv2.getAdapter().getCount() + "\n" + shown(jhs));
        home.findViewById(R.id.ibtn_brand_buy).performClick();
        BrandProductListActivity brand = Host.next(BrandProductListActivity.class);
        android.widget.GridView gv = (android.widget.GridView) brand.findViewById(R.id.grid_brand_product);
        Host.waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 1);
        System.out.println("BRAND count " + gv.getAdapter().getCount() + "\n" + shown(brand));
        home.findViewById(R.id.ibtn_shop_news).performClick();
        HomeShopNewsActivity news = Host.next(HomeShopNewsActivity.class);
        Host.waitFor(() -> shown(news).contains("公告"));
        Thread.sleep(1000);
        Host.waitFor(() -> true);
        System.out.println("NEWS\n" + shown(news));
        home.findViewById(R.id.ibtn_tools).performClick();
        ConveniencePersonActivity tools = Host.next(ConveniencePersonActivity.class);
        System.out.println("TOOLS\n" + shown(tools));
        android.widget.EditText box = (android.widget.EditText) home.findViewById(R.id.edit_home_search);
        box.setText(" T恤 ");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        SearchGoodsListActivity search = Host.next(SearchGoodsListActivity.class);
        Host.waitFor(() -> shown(search).contains("T恤"));
        System.out.println("SEARCH\n" + shown(search));
        System.out.println("total " + (System.currentTimeMillis() - t0));
    }
}
