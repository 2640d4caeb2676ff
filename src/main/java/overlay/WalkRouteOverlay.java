/*
 * Builds the walking-route overlay in the order of its calls: the constructor only converts the
 * path and both endpoints to map coordinates, and nothing is drawn until addToMap. removeFromMap
 * takes off what addToMap drew, and zoomToSpan can run at any time because it uses the stored
 * points, not the drawn objects.
 */
package overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on the map: the path as a line, with markers at its start and end.
 */
public class WalkRouteOverlay {
    private final AMap mAMap;
    private final List<LatLng> mPoints = new ArrayList<>();
    private final LatLng mStart, mTarget;
    private Polyline mLine;
    private Marker mStartMarker, mEndMarker;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint target) {
        mAMap = aMap;
        mStart = toLatLng(start);
        mTarget = toLatLng(target);
        // The path's points keep their order, so the line follows the route from start to end.
        for (LatLonPoint p : path.getPolyline()) {
            mPoints.add(toLatLng(p));
        }
    }

    public void addToMap() {
        // The colour is opaque ARGB; the line and both markers are kept so they can be removed
        // later.
        mLine = mAMap.addPolyline(new PolylineOptions().addAll(mPoints).color(0xFF6DB74D).width(18));
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(mStart));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mTarget));
    }

    public void removeFromMap() {
        // mLine serves as the drawn flag: before addToMap, or after an earlier removal, nothing
        // happens, and the markers are removed only here because they are added together with the
        // line.
        if (mLine != null) {
            mLine.remove();
            mStartMarker.remove();
            mEndMarker.remove();
            mLine = null;
        }
    }

    // Moves the camera so the whole route, start and end included, is in view.
    public void zoomToSpan() {
        LatLngBounds.Builder b = new LatLngBounds.Builder().include(mStart).include(mTarget);
        for (LatLng p : mPoints) {
            b.include(p);
        }
        // The 100 is padding in pixels around the bounds.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint p) {
        // Route search and drawing use separate point classes; LatLng takes latitude first.
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
