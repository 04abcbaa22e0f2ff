// Stands in for SmartTable's FontStyle (com.bin.david.form.data.style), which no registry here serves: text size (sp) and colour.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public class FontStyle {
    private final int textSize;
    private final int textColor;

    public FontStyle(Context context, int sp, int textColor) {
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        this.textColor = textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
    }
}
