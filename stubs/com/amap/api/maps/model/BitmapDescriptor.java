// Stand-in for the AMap SDK's BitmapDescriptor (not the real SDK): an icon as a bitmap or a resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    /** The bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The id given to fromResource, else 0 (not in the real SDK). */
    public int getResId() {
        return mResId;
    }
}
