// Stand-in for the AMap SDK's AMap (not the real SDK): camera, markers, gestures and LocationManager fixes; draws nothing.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private LatLng mTarget = new LatLng(30.27, 120.15);
    private float mZoom = 16;
    private OnMyLocationChangeListener mLocationListener;
    private OnMarkerClickListener mMarkerListener;
    private OnMapClickListener mMapClickListener;
    private OnCameraChangeListener mCameraListener;
    private OnMapLoadedListener mLoadedListener;
    private boolean mLaidOut;
    private MyLocationStyle mStyle = new MyLocationStyle();
    private LocationListener mFixes;
    private boolean mCentreOnFix;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    AMap(MapView view) {
        mView = view;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        mLocationListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        mMarkerListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mMapClickListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        mCameraListener = l;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        mLoadedListener = l;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, mView.getWidth(), mView.getHeight());
    }

    /** The live list of markers on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        // Unlike the SDK, which returns only the markers inside the visible area, this stub
        // returns every marker, on screen or not, and Marker.remove edits this same list.
        return mMarkers;
    }

    /** The live list of polylines on the map (not in the real SDK; lets tests see drawn routes). */
    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        mPolylines.add(line);
        return line;
    }

    public void moveCamera(CameraUpdate update) {
        LatLngBounds b = update.bounds;
        if (b != null) {
            // Centre on the bounds and take the largest zoom at which they fit inside the padding.
            double x1 = Projection.x(b.southwest.longitude), x2 = Projection.x(b.northeast.longitude);
            double y1 = Projection.y(b.northeast.latitude), y2 = Projection.y(b.southwest.latitude);
            mTarget = new LatLng(Projection.lat((y1 + y2) / 2), Projection.lng((x1 + x2) / 2));
            double w = Math.max(1, mView.getWidth() - 2 * update.padding);
            double h = Math.max(1, mView.getHeight() - 2 * update.padding);
            double scale = Math.min(w / Math.max(x2 - x1, 1e-9), h / Math.max(y2 - y1, 1e-9));
            mZoom = (float) Math.max(3, Math.min(20, Math.log(scale) / Math.log(2)));
        } else {
            if (update.target != null) {
                mTarget = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                mZoom = update.zoom;
            }
        }
        cameraChanged(true);
    }

    /** Applies the update in a post to the main looper (no frames in between). */
    public void animateCamera(final CameraUpdate update) {
        mHandler.post(() -> moveCamera(update));
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mStyle = style;
    }

    /** true (re)starts GPS and network fixes at the style's interval; false stops them. */
    public void setMyLocationEnabled(boolean enabled) {
        // The SDK takes fixes from its own location service, while this stub listens to the
        // platform LocationManager directly.
        LocationManager lm = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (mFixes != null) {
            lm.removeUpdates(mFixes);
            mFixes = null;
        }
        if (!enabled) {
            return;
        }
        // With LOCATION_TYPE_LOCATE the SDK locates once, while here fixes keep arriving at the
        // style's interval and each one reaches the listener; only the first fix after enabling
        // moves the camera.
        mCentreOnFix = mStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE;
        mFixes = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                if (mLocationListener != null) {
                    mLocationListener.onMyLocationChange(new CityLocation(fix));
                }
                if (mCentreOnFix) {
                    mCentreOnFix = false;
                    moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
                }
            }
        };
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                lm.requestLocationUpdates(provider, mStyle.getInterval(), 0, mFixes);
            } catch (RuntimeException e) {
                // Provider missing or permission not granted: no fixes from it.
            }
        }
    }

    /**
     * The SDK calls onMapLoaded once the map content has loaded, while this stub posts it once,
     * after the view's first layout.
     */
    void laidOut() {
        if (!mLaidOut) {
            mLaidOut = true;
            mHandler.post(() -> {
                if (mLoadedListener != null) {
                    mLoadedListener.onMapLoaded();
                }
            });
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        mHandler.removeCallbacksAndMessages(null);
    }

    // A drag pans the camera with the finger; a tap hits the nearest marker within 24dp of its point, else the map.
    boolean onTouch(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = x;
            mDownY = mLastY = y;
            mDragging = false;
            return true;
        }
        // Only one-finger pan and tap are handled here, so the SDK's pinch zoom, double tap and
        // rotation gestures are missing, and other actions such as ACTION_POINTER_DOWN go
        // unhandled.
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        float density = mView.getResources().getDisplayMetrics().density;
        mDragging |= Math.hypot(x - mDownX, y - mDownY) > 8 * density;
        if (mDragging) {
            mTarget = getProjection().fromScreen(mView.getWidth() / 2.0 - (x - mLastX),
                    mView.getHeight() / 2.0 - (y - mLastY));
            mLastX = x;
            mLastY = y;
            cameraChanged(action == MotionEvent.ACTION_UP);
        } else if (action == MotionEvent.ACTION_UP) {
            tap(x, y, 24 * density);
        }
        return true;
    }

    private void tap(float x, float y, double radius) {
        Projection proj = getProjection();
        Marker hit = null;
        double best = radius;
        for (Marker m : mMarkers) {
            Point p = proj.toScreenLocation(m.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d < best) { // ties: the earlier-added marker wins
                best = d;
                hit = m;
            }
        }
        if (hit != null) {
            if (mMarkerListener != null) {
                // The returned value is ignored here, whereas in the SDK a false return lets its
                // default marker-click handling go on.
                mMarkerListener.onMarkerClick(hit);
            }
        } else if (mMapClickListener != null) {
            mMapClickListener.onMapClick(proj.fromScreen(x, y));
        }
    }

    private void cameraChanged(boolean finished) {
        if (mCameraListener != null) {
            CameraPosition position = getCameraPosition();
            mCameraListener.onCameraChange(position);
            if (finished) {
                mCameraListener.onCameraChangeFinish(position);
            }
        }
    }

    // A fix whose toString() ends "#city=..#district=.." like the SDK's, from the fix's "city"/"district" extras.
    private static class CityLocation extends Location {
        CityLocation(Location fix) {
            super(fix);
        }

        @Override
        public String toString() {
            Bundle extras = getExtras() == null ? new Bundle() : getExtras();
            return super.toString() + "#city=" + extras.getString("city", "")
                    + "#district=" + extras.getString("district", "");
        }
    }
}
