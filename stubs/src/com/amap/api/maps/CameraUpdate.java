// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdate (the served 3dmap jar has no native
// map engine under Robolectric): a change of the camera, applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera after the change, for a view of width x height (0 x 0 before layout). */
    abstract CameraPosition apply(CameraPosition camera, int width, int height);

    /** True when the result depends on the view size, so it is applied again once the view has one. */
    boolean needsViewSize() {
        return false;
    }
}
