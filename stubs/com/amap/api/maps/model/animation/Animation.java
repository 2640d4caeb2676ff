// Stand-in for the AMap SDK's marker Animation (not the real SDK): the stand-in Marker jumps to the end state.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

public abstract class Animation {
    private Interpolator mInterpolator;

    // The stand-in has no frames: only the end state is applied.
    public void setDuration(long millis) {
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** The interpolated fraction at the end of the run (1 without an interpolator). */
    protected float endFraction() {
        return mInterpolator == null ? 1f : mInterpolator.getInterpolation(1f);
    }

    /** Where a marker that starts at {@code from} is when the animation ends. */
    public abstract LatLng endPosition(LatLng from);
}
