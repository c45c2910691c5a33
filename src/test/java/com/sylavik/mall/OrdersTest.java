package com.sylavik.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.ConfirmOrderBean;
import com.sylavik.mall.task.AddAddressTask;
import com.sylavik.mall.task.SubmitOrderTask;
import com.sylavik.mall.net.NetManager;
import com.sylavik.mall.net.RequestPort;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** An unpaid order of the logged-in user, posted as ConfirmOrderActivity does; its number. */
    private static String order(String subGoods, String counts) throws Exception {
        String uid = AppShareData.userId;
        Object[] out = new Object[1];
        new AddAddressTask(b -> out[0] = b, RuntimeEnvironment.getApplication(), false)
                .execute(uid, "", "张三", "13900001111", "330106", "文三路1号", "310000", "1");
        Host.waitFor(() -> out[0] != null);
        String addr = JsonParser.parseString(NetManager.getInstance().getData(Host.server().base()
                + RequestPort.getInstance().getUserAddrs(uid))).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        ConfirmOrderBean[] made = new ConfirmOrderBean[1];
        new SubmitOrderTask(b -> made[0] = b, RuntimeEnvironment.getApplication(), false)
                .execute(uid, addr, "0", "0", "", subGoods, counts, "", "0", "", "");
        Host.waitFor(() -> made[0] != null);
        return made[0].getOrdernumber();
    }

    private static TabPersonalActivity personal(MallMainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.radio_personal)).performClick();
        Host.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() instanceof TabPersonalActivity);
        return (TabPersonalActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() throws Exception {
        long t0=System.currentTimeMillis();
        MallMainActivity main = Host.startLoggedIn();
        System.out.println("T "+(System.currentTimeMillis()-t0));
        String no = order("g01a,g02a", "1,2");
        System.out.println("T "+(System.currentTimeMillis()-t0));
        System.out.println("order " + no);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        TabPersonalActivity p = personal(main);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        Host.waitFor(() -> text(p, R.id.text_waiting_pay).equals("1"));
        System.out.println("T "+(System.currentTimeMillis()-t0));
        System.out.println(Host.texts(p.getWindow().getDecorView()));
        System.out.println("T "+(System.currentTimeMillis()-t0));
        p.findViewById(R.id.layout_waiting_pay).performClick();
        System.out.println("T "+(System.currentTimeMillis()-t0));
        CommonOrderActivity list = Host.next(CommonOrderActivity.class);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        ListView lv = list.findViewById(R.id.lv_order_common);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        System.out.println("count " + lv.getAdapter().getCount());
        System.out.println("T "+(System.currentTimeMillis()-t0));
        View row = lv.getAdapter().getView(0, null, lv);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        System.out.println(Host.texts(row));
        System.out.println("T "+(System.currentTimeMillis()-t0));
        row.findViewById(R.id.ll_order).performClick();
        System.out.println("T "+(System.currentTimeMillis()-t0));
        CommonOrderDetailActivity d = Host.next(CommonOrderDetailActivity.class);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        Host.waitFor(() -> text(d, R.id.tv_ordername).length() > 0);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        System.out.println(Host.texts(d.getWindow().getDecorView()));
        System.out.println("T "+(System.currentTimeMillis()-t0));
        d.findViewById(R.id.btn_sure).performClick();
        System.out.println("T "+(System.currentTimeMillis()-t0));
        PayActivity pay = Host.next(PayActivity.class);
        System.out.println("T "+(System.currentTimeMillis()-t0));
        System.out.println(shadowOf((android.webkit.WebView) pay.findViewById(R.id.webview_pay)).getLastLoadedUrl());
        System.out.println("T "+(System.currentTimeMillis()-t0));
    }
}
