// Stand-in for the AMap SDK class com.amap.api.maps.model.CustomMapStyleOptions (the served 3dmap
// jar has no native map engine under Robolectric): a custom style file for the base map. The
// stand-in's base map is a plain background, so the map only keeps these options.
package com.amap.api.maps.model;

public final class CustomMapStyleOptions {
    private boolean enable;
    private String styleDataPath;

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public CustomMapStyleOptions setStyleDataPath(String path) {
        this.styleDataPath = path;
        return this;
    }

    public String getStyleDataPath() {
        return styleDataPath;
    }
}
