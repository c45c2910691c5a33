package com.sylavik.mall;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MallMainActivity main = Host.start();
        Host.waitFor(() -> {
            Activity home = main.getLocalActivityManager().getCurrentActivity();
            return home != null && ((ViewGroup) home.findViewById(R.id.ll_classify)).getChildCount() > 0;
        });
        System.out.println("---- the main window shows ----");
        System.out.print(Host.texts(main.getWindow().getDecorView()));
    }
}
