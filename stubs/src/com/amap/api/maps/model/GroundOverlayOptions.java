// Stand-in for the AMap SDK class com.amap.api.maps.model.GroundOverlayOptions (the served 3dmap jar
// has no native map engine under Robolectric): an image stretched over a LatLng box.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor image;
    LatLngBounds bounds;
    float transparency;
    float zIndex;
    boolean visible = true;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /** 0 is opaque, 1 fully transparent. */
    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public GroundOverlayOptions anchor(float u, float v) {
        return this;
    }
}
