// Stand-in for the AMap SDK class com.amap.api.maps.model.VisibleRegion (the served 3dmap jar has
// no native map engine under Robolectric): two screen corners of the map as LatLng and the bounds of all four.
package com.amap.api.maps.model;

public final class VisibleRegion {
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearRight, LatLng farLeft, LatLngBounds latLngBounds) {
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.latLngBounds = latLngBounds;
    }
}
