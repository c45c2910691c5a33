package com.sylavik.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void probeAddress() throws Exception {
        T0 = System.currentTimeMillis();
        MallMainActivity main = Host.startLoggedIn();
        System.out.println("T start " + (System.currentTimeMillis() - T0));
        TabPersonalActivity p = person(main);
        System.out.println("PERSON:\n" + Host.texts(p.getWindow().getDecorView()));
        click(p, R.id.rl_address_column);
        ActivityController<MyAddressActivity> list = next(MyAddressActivity.class);
        ListView lv = (ListView) list.get().findViewById(R.id.address_list);
        Host.waitFor(() -> lv.getAdapter() != null);
        click(list.get(), R.id.btn_title_right);
        MyAddressAddActivity add = next(MyAddressAddActivity.class).get();
        Spinner province = (Spinner) add.findViewById(R.id.province);
        Spinner area = (Spinner) add.findViewById(R.id.area);
        Host.waitFor(() -> area.getAdapter() != null);
        province.setSelection(1);
        Host.waitFor(() -> area.getAdapter() != null && "玄武区".equals(((com.sylavik.mall.bean.AreaBean) area.getAdapter().getItem(0)).getAname()));
        settle();
        area.setSelection(1);
        settle();
        System.out.println("T add " + (System.currentTimeMillis() - T0));
        type(add, R.id.realname, "张三");
        type(add, R.id.tel, "13900001111");
        type(add, R.id.postcode, "210000");
        type(add, R.id.address, "中山路1号");
        click(add, R.id.btn_confirm);
        Host.waitFor(add::isFinishing);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        Host.waitFor(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        System.out.println("ROW:\n" + Host.texts(row));
        row.findViewById(R.id.ibtn_edit_address).performClick();
        MyAddressAddActivity edit = next(MyAddressAddActivity.class).get();
        Spinner eprov = (Spinner) edit.findViewById(R.id.province);
        Spinner ecity = (Spinner) edit.findViewById(R.id.theCity);
        Spinner earea = (Spinner) edit.findViewById(R.id.area);
        Host.waitFor(() -> ((EditText) edit.findViewById(R.id.realname)).length() > 0);
        settle();
        System.out.println("T edit " + (System.currentTimeMillis() - T0));
        System.out.println("EDIT: " + sel(eprov) + sel(ecity) + sel(earea) + "\n" + Host.texts(edit.getWindow().getDecorView()));
    }

    private static String sel(Spinner s) {
        Object o = s.getSelectedItem();
        return o == null ? "-" : ((com.sylavik.mall.bean.AreaBean) o).getAname();
    }

    // ---- helpers ----
    static long T0;

    /** Waits until no AsyncTask runs or waits, three looks in a row (spinners start tasks of their own). */
    private static void settle() throws Exception {
        java.util.concurrent.ThreadPoolExecutor ex = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        Host.waitFor(() -> ex.getActiveCount() == 0 && ex.getQueue().isEmpty() ? ++quiet[0] >= 3 : (quiet[0] = 0) > 0);
    }

    private static TabPersonalActivity person(MallMainActivity main) throws Exception {
        ((RadioButton) main.findViewById(R.id.radio_personal)).setChecked(true);
        Host.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() instanceof TabPersonalActivity);
        return (TabPersonalActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
