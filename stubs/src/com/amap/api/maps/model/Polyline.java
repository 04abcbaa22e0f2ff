// Stand-in for the AMap SDK class com.amap.api.maps.model.Polyline (the served 3dmap jar has no
// native map engine under Robolectric): a line the stand-in map keeps and draws.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.amap.api.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends MapObject {
    private final List<LatLng> points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Polyline(Host host, PolylineOptions o) {
        super(host, o.zIndex, o.visible);
        points = new ArrayList<>(o.points);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(o.width);
        paint.setColor(o.color);
        if (o.dottedLine) paint.setPathEffect(new DashPathEffect(new float[]{o.width * 2, o.width * 2}, 0));
    }

    static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        if (points.size() > 1) canvas.drawPath(path(points, projection), paint);
    }
}
