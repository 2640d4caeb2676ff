// Stand-in for the AMap SDK's MapView (not the real SDK): a plain view group holding one AMap; draws nothing.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    // The camera is not kept across recreation: a new map starts at its default camera.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mMap.laidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mMap.onTouch(event);
    }
}
