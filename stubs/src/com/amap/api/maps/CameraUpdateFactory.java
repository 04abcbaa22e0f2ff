// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdateFactory (the served 3dmap jar has no
// native map engine under Robolectric): makes the camera changes the stand-in AMap applies.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return position;
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits in the view less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                double x1 = Projection.mercX(bounds.southwest.longitude);
                double x2 = Projection.mercX(bounds.northeast.longitude);
                double y1 = Projection.mercY(bounds.northeast.latitude);
                double y2 = Projection.mercY(bounds.southwest.latitude);
                LatLng centre = new LatLng(Projection.lat((y1 + y2) / 2), Projection.lon((x1 + x2) / 2));
                float zoom = c.zoom;
                if (w > 0 && h > 0) {
                    double fitX = Math.max(1, w - 2 * padding) / ((x2 - x1) * 256);
                    double fitY = Math.max(1, h - 2 * padding) / ((y2 - y1) * 256);
                    double fit = Math.min(fitX, fitY);
                    if (!Double.isInfinite(fit)) zoom = (float) (Math.log(fit) / Math.log(2));
                }
                return new CameraPosition(centre, zoom, c.tilt, c.bearing);
            }

            @Override
            boolean needsViewSize() {
                return true;
            }
        };
    }
}
