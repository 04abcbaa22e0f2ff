// Stand-in for the AMap SDK class com.amap.api.maps.Projection (the served 3dmap jar has no native
// map engine under Robolectric): converts between LatLng and view pixels with Web-Mercator, from
// the camera (target in the view centre, zoom z = a world 256 * 2^z pixels wide, bearing turns the
// map) and the view size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double MAX_LAT = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Mercator x in [0, 1) for a longitude. */
    static double mercX(double lon) {
        return (lon + 180) / 360;
    }

    /** Mercator y in [0, 1] (0 at the north edge) for a latitude. */
    static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lon(double x) {
        return x * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public Point toScreenLocation(LatLng p) {
        double ws = worldSize(camera.zoom);
        double dx = (mercX(p.longitude) - mercX(camera.target.longitude)) * ws;
        double dy = (mercY(p.latitude) - mercY(camera.target.latitude)) * ws;
        double r = Math.toRadians(-camera.bearing);
        double rx = dx * Math.cos(r) - dy * Math.sin(r);
        double ry = dx * Math.sin(r) + dy * Math.cos(r);
        return new Point((int) Math.round(width / 2.0 + rx), (int) Math.round(height / 2.0 + ry));
    }

    public LatLng fromScreenLocation(Point p) {
        double ws = worldSize(camera.zoom);
        double rx = p.x - width / 2.0;
        double ry = p.y - height / 2.0;
        double r = Math.toRadians(camera.bearing);
        double dx = rx * Math.cos(r) - ry * Math.sin(r);
        double dy = rx * Math.sin(r) + ry * Math.cos(r);
        return new LatLng(lat(mercY(camera.target.latitude) + dy / ws), lon(mercX(camera.target.longitude) + dx / ws), false);
    }

    /** near = bottom edge of the view, far = top edge. */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds.Builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearRight, farLeft, bounds);
    }
}
