/*
 * Drives the app from its main activity under Robolectric. One test checks the bottom tab bar, the
 * home tab's category blocks and weather line, and how the weather lookups call back. The other
 * logs a freshly made user in from the personal tab. Both first empty the static
 * AppShareData.userId, because that value carries a login from one test into the next. The @After
 * hook settles pending work so that late replies land before the next start.
 */
package com.sylavik.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.utils.GetWeatherByCity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's start: the five tabs, the home tab from the server with the weather, the personal tab behind login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Lets the last screen's tasks and image loads finish, so that none lands in the next test's start. */
    @After
    public void settle() throws Exception {
        Host.settle();
    }

    @Test
    public void startShowsFiveTabsAndTheHomeTabFromTheServer() throws Exception {
        AppShareData.userId = "";
        MallMainActivity main = Host.start();
        String bar = Host.texts(main.findViewById(R.id.main_radio));
        // The labels come back in tab order, each followed by a newline as Host.texts gathers
        // them.
        assertEquals("首页\n搜索\n分类\n购物车\n我的\n", bar);
        // Tabs are activities hosted by the main screen's LocalActivityManager; right after start
        // the current one is the home tab.
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(home instanceof TabHomeActivity);
        // The category blocks are only added once the server's reply arrives, so the test waits
        // for a first child before reading the screen.
        Host.waitFor(() -> ((ViewGroup) home.findViewById(R.id.ll_classify)).getChildCount() > 0);
        String shown = Host.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("男士T恤") && shown.contains("智能手机"));
        TextView weather = home.findViewById(R.id.mWeatherText);   // the located city's (amap.city)
        // The weather line stays empty until the lookup for the located city answers.
        Host.waitFor(() -> weather.length() > 0);
        assertEquals("18℃~26℃\n杭州", weather.getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.mWeatherImage)).getDrawable());

        // Each lookup calls its own callback once, with its own city; a city with no weather calls none.
        List<String> got = new CopyOnWriteArrayList<String>();
        // Each lookup's callback tags its entry with the lookup kind and the city it received, so
        // a callback fired for the wrong request shows up as a wrong entry.
        GetWeatherByCity.loadNewWeatherInfo("北京", home, b -> got.add("首页 " + b.getCity().getCity()));
        Host.waitFor(() -> !got.isEmpty());
        GetWeatherByCity.loadNewWeatherByCity("南京", home, b -> got.add("城市 " + b.getCity().getCity()));
        Host.waitFor(() -> got.contains("城市 南京"));
        // 拉萨 should add nothing; the pause gives a wrongly fired callback time to land before 杭州
        // is asked.
        GetWeatherByCity.loadNewWeatherInfo("拉萨", home, b -> got.add("首页 " + b.getCity().getCity()));
        Thread.sleep(500);
        GetWeatherByCity.loadNewWeatherInfo("杭州", home, b -> got.add("首页 " + b.getCity().getCity()));
        Host.waitFor(() -> got.contains("首页 杭州"));
        // The pause and a trivially true wait let any late or repeated callback arrive, so the
        // exact three-entry list also proves that none fired twice.
        Thread.sleep(300);
        Host.waitFor(() -> true);
        assertEquals(Arrays.asList("首页 北京", "城市 南京", "首页 杭州"), got);
    }

    @Test
    public void personalTabAsksForLoginThenShowsTheUsersEntries() throws Exception {
        AppShareData.userId = "";
        // The new user's password is Host.PASSWORD, which is typed into the form below.
        String name = Host.newUser();
        MallMainActivity main = Host.start();
        ((RadioButton) main.findViewById(R.id.radio_personal)).performClick();
        Host.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() instanceof TabPersonalActivity);
        Activity person = main.getLocalActivityManager().getCurrentActivity();
        View login = person.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // While logged out the order area is not shown; it appears only after login.
        assertTrue(!person.findViewById(R.id.layout_all_order).isShown());

        View form = login;
        // Climbs from the login button up to the view whose parent is ll_container, so the name
        // and password fields are looked up inside the login form.
        while (((View) form.getParent()).getId() != R.id.ll_container) {
            form = (View) form.getParent();
        }
        ((EditText) form.findViewById(R.id.edit_username)).setText(name);
        ((EditText) form.findViewById(R.id.edit_pwd)).setText(Host.PASSWORD);
        login.performClick();
        // Login has finished once the order area shows and the user's name appears somewhere on
        // the screen.
        Host.waitFor(() -> person.findViewById(R.id.layout_all_order).isShown()
                && Host.texts(person.getWindow().getDecorView()).contains(name));
        assertTrue(!AppShareData.userId.isEmpty());
        assertTrue(!login.isShown());
    }
}
