// Stand-in for the AMap SDK class com.amap.api.maps.model.MultiPointOverlay (the served 3dmap jar
// has no native map engine under Robolectric): many points drawn with one icon; a tap on one of
// them reaches the map's OnMultiPointClickListener.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class MultiPointOverlay extends MapObject {
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private List<MultiPointItem> items = new ArrayList<>();
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiPointOverlay(Host host, MultiPointOverlayOptions o) {
        super(host, 0, true);
        icon = o.icon;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        dot.setColor(Color.rgb(30, 110, 230));
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = new ArrayList<>(items);
        host.redraw();
    }

    public void destroy() {
        remove();
    }

    @Override
    public int layer() {
        return 1;
    }

    private Bitmap bitmap() {
        return icon == null ? null : icon.getBitmap();
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        Bitmap b = bitmap();
        for (MultiPointItem item : items) {
            if (item.getLatLng() == null) continue;
            Point p = projection.toScreenLocation(item.getLatLng());
            if (b == null) canvas.drawCircle(p.x, p.y, 6, dot);
            else canvas.drawBitmap(b, p.x - anchorU * b.getWidth(), p.y - anchorV * b.getHeight(), null);
        }
    }

    @Override
    public Object hit(Projection projection, float x, float y) {
        Bitmap b = bitmap();
        int w = b == null ? 12 : b.getWidth();
        int h = b == null ? 12 : b.getHeight();
        float u = b == null ? 0.5f : anchorU;
        float v = b == null ? 0.5f : anchorV;
        for (int i = items.size() - 1; i >= 0; i--) {
            MultiPointItem item = items.get(i);
            if (item.getLatLng() == null) continue;
            Point p = projection.toScreenLocation(item.getLatLng());
            float left = p.x - u * w;
            float top = p.y - v * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) return item;
        }
        return null;
    }
}
