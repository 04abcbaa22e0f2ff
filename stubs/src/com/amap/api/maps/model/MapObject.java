// Part of the AMap SDK stand-in (the served 3dmap jar has no native map engine under Robolectric):
// what the stand-in's AMap keeps of every marker, shape, ground overlay and point overlay, so that
// the map view can draw them in z order, hit-test taps on them and remove them. Not an AMap class.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.maps.Projection;

public abstract class MapObject {
    /** The map that holds the object. */
    public interface Host {
        void remove(MapObject o);

        void redraw();

        /** Renders the info window of the marker (hiding any other one); null when it has none. */
        Bitmap renderInfoWindow(Marker m);
    }

    final Host host;
    float zIndex;
    boolean visible = true;

    MapObject(Host host, float zIndex, boolean visible) {
        this.host = host;
        this.zIndex = zIndex;
        this.visible = visible;
    }

    public void remove() {
        host.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.redraw();
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** 0 for shapes and ground overlays, 1 for markers and points (drawn above the shapes). */
    public int layer() {
        return 0;
    }

    public abstract void draw(Canvas canvas, Projection projection);

    /** Drawn after every object (info windows). */
    public void drawOver(Canvas canvas, Projection projection) {
    }

    /** What a tap at (x, y) hits: this marker, one of the points, or null. */
    public Object hit(Projection projection, float x, float y) {
        return null;
    }
}
