// Stand-in for the AMap SDK's Projection (not the real SDK): Web Mercator, 256px tiles, camera target at the view centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double mScale, mX, mY, mW, mH;

    Projection(LatLng target, float zoom, int width, int height) {
        mScale = Math.pow(2, zoom);
        mX = x(target.longitude) * mScale;
        mY = y(target.latitude) * mScale;
        mW = width;
        mH = height;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(x(p.longitude) * mScale - mX + mW / 2),
                (int) Math.round(y(p.latitude) * mScale - mY + mH / 2));
    }

    public LatLng fromScreenLocation(Point p) {
        return fromScreen(p.x, p.y);
    }

    LatLng fromScreen(double px, double py) {
        return new LatLng(lat((py - mH / 2 + mY) / mScale), lng((px - mW / 2 + mX) / mScale));
    }

    // World pixels at zoom 0 (0..256), y growing southward.
    static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    static double lng(double x) {
        return x / 256 * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256))));
    }
}
