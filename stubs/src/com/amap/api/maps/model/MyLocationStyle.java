// Stand-in for the AMap SDK class com.amap.api.maps.model.MyLocationStyle (the served 3dmap jar has
// no native map engine under Robolectric): how the stand-in map shows the device position.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Show the position only. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Show the position and move the camera to it once. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    /** Show the position and keep following it without centring the camera. */
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;

    private int type = LOCATION_TYPE_LOCATE;
    private BitmapDescriptor icon;
    private boolean show = true;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public int getMyLocationType() {
        return type;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.show = show;
        return this;
    }

    public boolean isMyLocationShowing() {
        return show;
    }
}
