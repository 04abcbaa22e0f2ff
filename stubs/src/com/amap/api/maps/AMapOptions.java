// Stand-in for the AMap SDK class com.amap.api.maps.AMapOptions (the served 3dmap jar has no native
// map engine under Robolectric): only the logo position constants the code passes to UiSettings.
package com.amap.api.maps;

public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;

    private AMapOptions() {
    }
}
