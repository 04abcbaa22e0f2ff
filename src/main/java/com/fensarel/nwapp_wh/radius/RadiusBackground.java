package com.fensarel.nwapp_wh.radius;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The rounded background the Radius layouts share: a left-to-right gradient from the start colour
 * to the end colour (one colour when both are equal), with the children clipped to the corners.
 */
class RadiusBackground {

    private final View view;
    private final float radius;
    private int startColor;
    private int endColor;

    RadiusBackground(View view, int color) {
        this.view = view;
        this.radius = 8 * view.getResources().getDisplayMetrics().density;
        this.startColor = color;
        this.endColor = color;
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        apply();
    }

    void setStartColor(int color) {
        startColor = color;
        apply();
    }

    void setEndColor(int color) {
        endColor = color;
        apply();
    }

    void setColor(int color) {
        startColor = color;
        endColor = color;
        apply();
    }

    private void apply() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}
