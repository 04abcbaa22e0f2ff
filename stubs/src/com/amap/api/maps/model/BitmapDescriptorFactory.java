// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptorFactory (the served 3dmap
// jar has no native map engine under Robolectric): makes marker bitmaps from a bitmap, a drawable
// resource or a view (the view is measured, laid out and drawn into a bitmap).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Context app;
        Drawable d;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            d = app.getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
        if (d == null) return null;
        // Shapes without a size of their own are drawn 24dp square.
        int fallback = Math.round(24 * app.getResources().getDisplayMetrics().density);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bmp));
        return new BitmapDescriptor(bmp);
    }

    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return new BitmapDescriptor(bmp);
    }
}
