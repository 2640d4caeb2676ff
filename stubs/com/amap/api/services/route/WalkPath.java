// Stand-in for the AMap search SDK's WalkPath (not the real SDK).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Unlike the SDK's WalkPath, this has no getSteps(), only totals and a polyline.
 */
public class WalkPath {
    private final float mDistance;
    private final long mDuration;
    private final List<LatLonPoint> mPolyline;

    WalkPath(float distance, long duration, List<LatLonPoint> polyline) {
        mDistance = distance;
        mDuration = duration;
        mPolyline = polyline;
    }

    /** Metres. */
    public float getDistance() {
        return mDistance;
    }

    /** Seconds. */
    public long getDuration() {
        return mDuration;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }
}
