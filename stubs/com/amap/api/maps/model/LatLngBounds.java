// Stand-in for the AMap SDK's LatLngBounds (not the real SDK).
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        private double mSouth = 90, mWest = 180, mNorth = -90, mEast = -180;

        public Builder include(LatLng p) {
            mSouth = Math.min(mSouth, p.latitude);
            mNorth = Math.max(mNorth, p.latitude);
            mWest = Math.min(mWest, p.longitude);
            mEast = Math.max(mEast, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
