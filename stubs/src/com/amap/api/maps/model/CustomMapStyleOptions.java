// Stand-in for the AMap SDK class com.amap.api.maps.model.CustomMapStyleOptions (the served 3dmap
// jar has no native map engine under Robolectric): a custom style file for the base map. The
// stand-in's base map is a plain background, so the options change nothing.
package com.amap.api.maps.model;

public final class CustomMapStyleOptions {
    public CustomMapStyleOptions setEnable(boolean enable) {
        return this;
    }

    public CustomMapStyleOptions setStyleDataPath(String path) {
        return this;
    }
}
