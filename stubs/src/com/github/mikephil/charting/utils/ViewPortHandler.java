// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: the chart's content area and its touch matrix (x scale and x translation of the zoomed-in data).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    final RectF contentRect = new RectF();
    final Matrix matrixTouch = new Matrix();

    public RectF getContentRect() {
        return contentRect;
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    /** Takes over the given touch matrix (e.g. another chart's) and redraws chart when invalidate is set. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        if (invalidate) chart.invalidate();
        return matrixTouch;
    }

    public float getScaleX() {
        float[] v = new float[9];
        matrixTouch.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public float getTransX() {
        float[] v = new float[9];
        matrixTouch.getValues(v);
        return v[Matrix.MTRANS_X];
    }

    public void setScaleAndTransX(float scaleX, float transX) {
        matrixTouch.setValues(new float[]{scaleX, 0, transX, 0, 1, 0, 0, 0, 1});
    }
}
