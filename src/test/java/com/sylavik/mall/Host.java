package com.sylavik.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import tstore.MallServer;

/**
 * Test support: the server replacement on a free port, started once per sandbox with the settings
 * pointed at it, and the main looper driven while the app's AsyncTasks run on their own threads.
 */
public final class Host {

    private static MallServer server;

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
