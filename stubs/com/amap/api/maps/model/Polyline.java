// Stand-in for the AMap SDK's Polyline (not the real SDK).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Polyline {
    private final AMap mMap;
    private final PolylineOptions mOptions;

    public Polyline(AMap map, PolylineOptions options) {
        mMap = map;
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.getPoints();
    }

    public void remove() {
        mMap.getPolylines().remove(this);
    }
}
