/*
 * Stand-in for AMap's location listener (see LocationManagerProxy): an android LocationListener
 * that also receives the AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
