/*
 * Stand-in for the Getui push service's PushManager: it sends and receives nothing.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static PushManager mPushManager = new PushManager();

    public static PushManager getInstance() {
        return mPushManager;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }
}
