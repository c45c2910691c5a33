package com.sylavik.mall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (README): runs the server replacement and the app's launcher
 * MallMainActivity under Robolectric, and prints what the main window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MallStart {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement at " + Host.server().base());
        MallMainActivity main = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        try {
            Host.waitFor(() -> main.getLocalActivityManager().getCurrentActivity() != null
                    && Host.texts(main.getWindow().getDecorView()).contains("¥"));
        } catch (AssertionError e) {
            System.out.println("(timed out)");
        }
        System.out.println("---- the main window shows ----");
        System.out.print(Host.texts(main.getWindow().getDecorView()));
    }
}
