// Stand-in for the AMap SDK's UiSettings (not the real SDK): there are no on-screen controls to switch.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
