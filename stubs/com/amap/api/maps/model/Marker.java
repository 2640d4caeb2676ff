// Stand-in for the AMap SDK's Marker (not the real SDK): a map position, or a screen pixel it stays pinned to.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final AMap mMap;
    private final MarkerOptions mOptions;
    private LatLng mPosition;
    private Point mPixel;
    private Animation mAnimation;

    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
        mPosition = options.getPosition();
    }

    /** For a pinned marker, the point under its pixel at the current camera. */
    public LatLng getPosition() {
        return mPixel == null ? mPosition : mMap.getProjection().fromScreenLocation(mPixel);
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mPixel = null;
    }

    public void setPositionByPixels(int x, int y) {
        mPixel = new Point(x, y);
    }

    public void setDraggable(boolean draggable) {
        mOptions.draggable(draggable);
    }

    public MarkerOptions getOptions() {
        return mOptions;
    }

    public void remove() {
        mMap.getMapScreenMarkers().remove(this);
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /** Applies the animation's end state at once (a pinned marker stays pinned). */
    public boolean startAnimation() {
        if (mAnimation == null) {
            return false;
        }
        LatLng end = mAnimation.endPosition(getPosition());
        if (mPixel != null) {
            mPixel = mMap.getProjection().toScreenLocation(end);
        } else {
            mPosition = end;
        }
        return true;
    }
}
