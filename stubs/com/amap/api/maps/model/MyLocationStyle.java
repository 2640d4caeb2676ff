// Stand-in for the AMap SDK's MyLocationStyle (not the real SDK); the drawing style is not kept (nothing is drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Centres the camera on the first fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int mType = LOCATION_TYPE_LOCATE;
    private long mInterval = 2000;

    public MyLocationStyle myLocationType(int type) {
        mType = type;
        return this;
    }

    public MyLocationStyle interval(long millis) {
        mInterval = millis;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public int getMyLocationType() {
        return mType;
    }

    public long getInterval() {
        return mInterval;
    }
}
