// Stand-in for the AMap SDK class com.amap.api.maps.model.MultiPointOverlayOptions (the served 3dmap
// jar has no native map engine under Robolectric): the icon and anchor every point is drawn with.
package com.amap.api.maps.model;

public final class MultiPointOverlayOptions {
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 0.5f;

    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MultiPointOverlayOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
