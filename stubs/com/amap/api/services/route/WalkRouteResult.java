// Stand-in for the AMap search SDK's WalkRouteResult (not the real SDK).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkRouteResult {
    private final List<WalkPath> mPaths;
    private final LatLonPoint mStart, mTarget;

    WalkRouteResult(List<WalkPath> paths, LatLonPoint start, LatLonPoint target) {
        mPaths = paths;
        mStart = start;
        mTarget = target;
    }

    public List<WalkPath> getPaths() {
        return mPaths;
    }

    public LatLonPoint getStartPos() {
        return mStart;
    }

    public LatLonPoint getTargetPos() {
        return mTarget;
    }
}
