package com.sylavik.mall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.SubGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    private static ProductDetailActivity detail(String main, String sub) throws Exception {
        Host.server();
        SubGoodsBean bean = new SubGoodsBean();
        bean.setMainGoodsMdf(main);
        bean.setSubGoodsMdf(sub);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("bean", bean);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> ((TextView) a.findViewById(R.id.text_product_title)).length() > 0);
        return a;
    }

    private static String address(String name, String area) throws Exception {
        return com.sylavik.mall.net.NetManager.getInstance().getData(Host.server().base() + com.sylavik.mall.net.RequestPort.getInstance()
                .modifyAddrs(AppShareData.userId, "", name, "13900001111", area, "Road 1", "310000", "1"));
    }

    @Test
    public void explore2() throws Exception {
        MallMainActivity main = Host.startLoggedIn();
        address("Li", "330106");
        TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getActivity("HOME");
        System.out.println("HOME " + home);
        android.view.ViewGroup strip = home.findViewById(R.id.ll_limittime);
        Host.waitFor(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        HomeProductXsDetailActivity xs = Host.next(HomeProductXsDetailActivity.class);
        Host.waitFor(() -> true);
        System.out.println("XS----\n" + Host.texts(xs.getWindow().getDecorView()));
        xs.findViewById(R.id.btn_title_collect).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        xs.findViewById(R.id.btn_title_share).performClick();
        ShareActivity share = Host.next(ShareActivity.class);
        Host.waitFor(() -> true);
        System.out.println("SHARE----\n" + Host.texts(share.getWindow().getDecorView()));
        share.findViewById(R.id.btn_title_right).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        System.out.println("SENT " + sent + " " + sent.getExtras());
        xs.findViewById(R.id.btn_submit_order).performClick();
        ConfirmOrderActivity c = Host.next(ConfirmOrderActivity.class);
        Host.waitFor(() -> ((TextView) c.findViewById(R.id.text_express_price)).getText().toString().contains("-"));
        System.out.println("CONFIRM XS----\n" + Host.texts(c.getWindow().getDecorView()));

        home.findViewById(R.id.ibtn_hot_sale).performClick();
        HomeProductListActivity l = Host.next(HomeProductListActivity.class);
        android.widget.ListView lv = l.findViewById(R.id.home_product_list);
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        lv.getAdapter().getView(0, null, lv).performClick();
        HomeProductJhsDetailActivity j = Host.next(HomeProductJhsDetailActivity.class);
        Host.waitFor(() -> true);
        System.out.println("JHS----\n" + Host.texts(j.getWindow().getDecorView()));
        j.findViewById(R.id.btn_submit_order).performClick();
        ConfirmOrderActivity c2 = Host.next(ConfirmOrderActivity.class);
        Host.waitFor(() -> ((TextView) c2.findViewById(R.id.text_express_price)).getText().toString().contains("-"));
        System.out.println("CONFIRM JHS----\n" + Host.texts(c2.getWindow().getDecorView()));
        c2.findViewById(R.id.btn_submit_order).performClick();
        Host.waitFor(() -> c2.isFinishing());
        PayActivity pay = Host.next(PayActivity.class);
        String url = shadowOf((android.webkit.WebView) pay.findViewById(R.id.webview_pay)).getLastLoadedUrl();
        System.out.println("PAY " + url + "\n" + com.sylavik.mall.net.NetManager.getInstance().getData(url));
    }

    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        Host.startLoggedIn();
        System.out.println("T start " + (System.currentTimeMillis() - t0));
        address("Zhang", "330106");
        ProductDetailActivity a = detail("g01", "g01a");
        System.out.println("T detail " + (System.currentTimeMillis() - t0));
        a.findViewById(R.id.btn_add_cart).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        a.findViewById(R.id.btn_title_right).performClick();
        TabCartActivity cart = Host.next(TabCartActivity.class);
        com.sylavik.mall.widget.XListView list = cart.findViewById(R.id.cart_product_list);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        System.out.println("T cart " + (System.currentTimeMillis() - t0));
        System.out.println("CART----\n" + Host.texts(cart.getWindow().getDecorView()));
        ((android.widget.CheckBox) cart.findViewById(R.id.box_sel_all)).setChecked(true);
        System.out.println("CART sel----\n" + Host.texts(cart.getWindow().getDecorView()));
        cart.findViewById(R.id.btn_pay).performClick();
        ConfirmOrderActivity c = Host.next(ConfirmOrderActivity.class);
        Host.waitFor(() -> ((TextView) c.findViewById(R.id.text_express_price)).getText().toString().contains("-"));
        System.out.println("CONFIRM----\n" + Host.texts(c.getWindow().getDecorView()));
        c.findViewById(R.id.btn_submit_order).performClick();
        Host.waitFor(() -> c.isFinishing());
        PayActivity pay = Host.next(PayActivity.class);
        String url = shadowOf((android.webkit.WebView) pay.findViewById(R.id.webview_pay)).getLastLoadedUrl();
        System.out.println("PAY " + url + "\n" + com.sylavik.mall.net.NetManager.getInstance().getData(url));
        System.out.println("T end " + (System.currentTimeMillis() - t0));
    }
}
