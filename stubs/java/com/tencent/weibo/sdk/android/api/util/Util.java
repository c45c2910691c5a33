/*
 * Replacement for the one member of the Tencent Weibo SDK's Util that the app calls: asks
 * ConnectivityManager whether the active network is connected.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
