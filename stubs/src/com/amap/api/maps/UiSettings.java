// Stand-in for the AMap SDK class com.amap.api.maps.UiSettings (the served 3dmap jar has no native
// map engine under Robolectric): the map's control and gesture switches. The stand-in draws no
// controls; a tap and a one-finger drag are the gestures it handles, whatever these say.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}
