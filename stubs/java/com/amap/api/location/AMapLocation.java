/*
 * Stand-in for AMap's location result (see LocationManagerProxy): a city, or an error code.
 */
package com.amap.api.location;

public class AMapLocation {

    private String mCity;
    private AMapLocException mException;

    AMapLocation(String city, int errorCode) {
        mCity = city;
        mException = new AMapLocException(errorCode);
    }

    public String getCity() {
        return mCity;
    }

    public AMapLocException getAMapException() {
        return mException;
    }
}
