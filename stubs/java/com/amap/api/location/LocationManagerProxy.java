/*
 * Stand-in for AMap's location device: it reports the city named by the system property amap.city,
 * or an error code when that is unset, once, through the listener on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    // 未设置城市时的错误码（无法定位）
    private static final int ERROR_NO_CITY = 1;

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        final String city = System.getProperty("amap.city");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(city == null || city.length() == 0
                        ? new AMapLocation(null, ERROR_NO_CITY) : new AMapLocation(city, 0));
            }
        });
    }
}
