package com.fensarel.nwapp_wh.radius;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout card with rounded corners whose background runs from a start to an end colour
 * (a faint white until a screen sets its theme colours: the light themes set theirs, the dark ones
 * keep this one under their white text).
 */
public class RadiusRelativeLayout extends RelativeLayout {

    private RadiusBackground background;

    public RadiusRelativeLayout(Context context) {
        super(context);
        init();
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        background = new RadiusBackground(this, Color.parseColor("#26FFFFFF"));
    }

    /**
     * One colour for the whole card, keeping the rounded corners.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (background == null) {
            super.setBackgroundColor(color);
        } else {
            background.setColor(color);
        }
    }

    public void setStartColor(int color) {
        background.setStartColor(color);
    }

    public void setEndColor(int color) {
        background.setEndColor(color);
    }
}
