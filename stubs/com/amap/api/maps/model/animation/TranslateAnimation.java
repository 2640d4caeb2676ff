// Stand-in for the AMap SDK's TranslateAnimation (not the real SDK): moves a marker toward a target.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        mTarget = target;
    }

    @Override
    public LatLng endPosition(LatLng from) {
        float f = endFraction();
        return new LatLng(from.latitude + f * (mTarget.latitude - from.latitude),
                from.longitude + f * (mTarget.longitude - from.longitude));
    }
}
