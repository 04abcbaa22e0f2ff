// Stand-in for the AMap SDK class com.amap.api.maps.model.Marker (the served 3dmap jar has no
// native map engine under Robolectric): a marker the stand-in map keeps, draws as its icon at its
// anchor, hit-tests on taps and shows an info window for.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.amap.api.maps.Projection;

import java.util.ArrayList;

public final class Marker extends MapObject {
    private static Bitmap defaultIcon;

    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final ArrayList<BitmapDescriptor> icons;
    private final int period;
    private float anchorU;
    private float anchorV;
    private final boolean flat;
    private final boolean infoWindowEnable;
    private Object object;
    private Bitmap infoWindow;

    public Marker(Host host, MarkerOptions o) {
        super(host, o.zIndex, o.visible);
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icon = o.icon;
        icons = o.icons;
        period = o.period;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        flat = o.flat;
        infoWindowEnable = o.infoWindowEnable;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    /** A copy of the options that describe the marker now. */
    public MarkerOptions getOptions() {
        MarkerOptions o = new MarkerOptions().position(position).title(title).snippet(snippet).icon(icon)
                .period(period).anchor(anchorU, anchorV).zIndex(zIndex).visible(visible).setFlat(flat)
                .infoWindowEnable(infoWindowEnable);
        if (icons != null) o.icons(icons);
        return o;
    }

    public void showInfoWindow() {
        infoWindow = host.renderInfoWindow(this);
        host.redraw();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        host.redraw();
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    @Override
    public void remove() {
        infoWindow = null;
        super.remove();
    }

    public void destroy() {
        remove();
    }

    @Override
    public int layer() {
        return 1;
    }

    private Bitmap bitmap() {
        if (icon != null && icon.getBitmap() != null) return icon.getBitmap();
        if (icons != null && !icons.isEmpty() && icons.get(0) != null) return icons.get(0).getBitmap();
        if (defaultIcon == null) {
            // A red pin: a circle over a point.
            defaultIcon = Bitmap.createBitmap(36, 48, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(defaultIcon);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.rgb(230, 60, 50));
            Path tip = new Path();
            tip.moveTo(6, 24);
            tip.lineTo(18, 48);
            tip.lineTo(30, 24);
            tip.close();
            c.drawPath(tip, p);
            c.drawCircle(18, 18, 17, p);
            p.setColor(Color.WHITE);
            c.drawCircle(18, 18, 6, p);
        }
        return defaultIcon;
    }

    /** Left/top of the icon on screen, or null without a position. */
    private float[] iconOrigin(Projection projection, Bitmap b) {
        if (position == null || b == null) return null;
        Point p = projection.toScreenLocation(position);
        return new float[]{p.x - anchorU * b.getWidth(), p.y - anchorV * b.getHeight()};
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        Bitmap b = bitmap();
        float[] o = iconOrigin(projection, b);
        if (o != null) canvas.drawBitmap(b, o[0], o[1], null);
    }

    @Override
    public void drawOver(Canvas canvas, Projection projection) {
        Bitmap b = bitmap();
        float[] o = iconOrigin(projection, b);
        if (infoWindow == null || o == null) return;
        float centre = o[0] + b.getWidth() / 2f;
        canvas.drawBitmap(infoWindow, centre - infoWindow.getWidth() / 2f, o[1] - infoWindow.getHeight(), null);
    }

    /** Where the shown info window lies on the map, as drawOver draws it; null when none is shown. */
    public android.graphics.RectF infoWindowBounds(Projection projection) {
        Bitmap b = bitmap();
        float[] o = iconOrigin(projection, b);
        if (infoWindow == null || o == null) return null;
        float left = o[0] + b.getWidth() / 2f - infoWindow.getWidth() / 2f;
        return new android.graphics.RectF(left, o[1] - infoWindow.getHeight(), left + infoWindow.getWidth(), o[1]);
    }

    @Override
    public Object hit(Projection projection, float x, float y) {
        Bitmap b = bitmap();
        float[] o = iconOrigin(projection, b);
        if (o == null) return null;
        return x >= o[0] && x <= o[0] + b.getWidth() && y >= o[1] && y <= o[1] + b.getHeight() ? this : null;
    }
}
