// Stand-in for the AMap SDK class com.amap.api.maps.model.MultiPointItem (the served 3dmap jar has
// no native map engine under Robolectric): one point of a MultiPointOverlay, with a payload object.
package com.amap.api.maps.model;

public class MultiPointItem {
    private final LatLng latLng;
    private Object object;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
