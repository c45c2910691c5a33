package com.sylavik.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.net.NetManager;
import com.sylavik.mall.net.RequestPort;
import com.sylavik.mall.utils.SPHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import tstore.MallServer;

/**
 * Test support: the server replacement on a free port, started once per sandbox with the settings
 * pointed at it, and the main looper driven while the app's AsyncTasks run on their own threads.
 */
public final class Host {

    public static final String PASSWORD = "123456";

    private static MallServer server;
    private static int users;

    private Host() {
    }

    public static synchronized MallServer server() throws Exception {
        if (server == null) {
            server = MallServer.start(0);
            System.setProperty("mall.server", server.base());
            System.setProperty("mall.weather", server.weatherBase());
            System.setProperty("amap.city", "杭州市");
        }
        return server;
    }

    /** A new user registered through the app's RequestPort and NetManager, with password PASSWORD. */
    public static String newUser() throws Exception {
        String name = String.format("1390000%04d", ++users);
        get(RequestPort.getInstance().getRegCode("0", name));
        get(RequestPort.getInstance().register("0", name, PASSWORD, server().accounts.regCode(name)));
        return name;
    }

    /** The server replacement's reply to a path below its base, fetched through the app's NetManager. */
    public static String get(String path) throws Exception {
        return NetManager.getInstance().getData(server().base() + path);
    }

    /** Runs the main looper until the app shows the given toast. */
    public static void waitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the app's launcher and waits until its loading overlay is gone. */
    public static MallMainActivity start() throws Exception {
        server();
        MallMainActivity main = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return main;
    }

    /** Starts the app as a new user who logged in before: the saved name and password log in. */
    public static MallMainActivity startLoggedIn() throws Exception {
        AppShareData.userId = "";
        String name = newUser();
        SPHelper.setUserName(name);
        SPHelper.setPassword(PASSWORD);
        MallMainActivity main = start();
        waitFor(() -> !TextUtils.isEmpty(AppShareData.userId));
        return main;
    }

    /** The screen of the last activity the app started, created with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent + ", expected " + expected.getSimpleName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper (and its delayed messages) until the condition holds, at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /** Waits until no AsyncTask runs or waits, three looks in a row (spinners start tasks of their own). */
    public static void settle() throws Exception {
        ThreadPoolExecutor ex = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        waitFor(() -> ex.getActiveCount() == 0 && ex.getQueue().isEmpty() ? ++quiet[0] >= 3 : (quiet[0] = 0) > 0);
    }

    /** The texts of the shown TextViews (buttons included) below a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
