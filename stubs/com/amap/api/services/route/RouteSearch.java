// Stand-in for the AMap search SDK's RouteSearch (not the real SDK): its route server can't be had, so a walk
// is planned here as one straight path (great-circle distance, 1.2 m/s) and answered on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom, mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo mFromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            mFromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    /** Posts onWalkRouteSearched(result, 1000) to the main looper. */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        float metres = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
        List<WalkPath> paths = new ArrayList<>();
        // Unlike the SDK's paths, this polyline holds only the two endpoints, with no turns or
        // steps between them.
        paths.add(new WalkPath(metres, Math.round(metres / 1.2f), Arrays.asList(from, to)));
        final WalkRouteResult result = new WalkRouteResult(paths, from, to);
        mHandler.post(() -> {
            if (mListener != null) {
                // This is always 1000, the SDK's success code, whereas the SDK passes other codes
                // when a search fails.
                mListener.onWalkRouteSearched(result, 1000);
            }
        });
    }
}
