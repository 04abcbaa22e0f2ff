// Stand-in for the AMap SDK class com.amap.api.maps.TextureMapView (the served 3dmap jar has no
// native map engine under Robolectric): the same stand-in map view as MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
