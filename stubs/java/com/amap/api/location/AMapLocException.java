/*
 * Stand-in for AMap's location error (see LocationManagerProxy): 0 means the fix succeeded.
 */
package com.amap.api.location;

public class AMapLocException {

    private int mErrorCode;

    AMapLocException(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
