// Stand-in for the AMap SDK class com.amap.api.maps.model.GroundOverlay (the served 3dmap jar has no
// native map engine under Robolectric): the stand-in map draws the image stretched over its bounds.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.amap.api.maps.Projection;

public final class GroundOverlay extends MapObject {
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float transparency;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GroundOverlay(Host host, GroundOverlayOptions o) {
        super(host, o.zIndex, o.visible);
        image = o.image;
        bounds = o.bounds;
        transparency = o.transparency;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
        host.redraw();
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        host.redraw();
    }

    public void destroy() {
        remove();
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        Bitmap b = image == null ? null : image.getBitmap();
        if (b == null || bounds == null || b.isRecycled()) return;
        Point nw = projection.toScreenLocation(new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
        Point se = projection.toScreenLocation(new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
        paint.setAlpha(Math.round((1 - transparency) * 255));
        canvas.drawBitmap(b, null, new RectF(nw.x, nw.y, se.x, se.y), paint);
    }
}
