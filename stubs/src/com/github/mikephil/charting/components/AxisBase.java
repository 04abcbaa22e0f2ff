// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: what both axes have: labels (count, granularity, formatter), grid lines (dashed or not), axis line and fixed
// minimum/maximum.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;
    protected int gridColor = Color.GRAY;
    protected int axisLineColor = Color.GRAY;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean granularityEnabled;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected boolean customMinimum, customMaximum;
    protected float axisMinimum, axisMaximum;
    protected DashPathEffect gridDashPathEffect;

    public IAxisValueFormatter getValueFormatter() {
        // Null until a formatter is set; the library's getter instead creates and returns a
        // default formatter.
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Smallest step between labels; turns granularity on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
    }

    public boolean hasCustomMinimum() {
        return customMinimum;
    }

    public boolean hasCustomMaximum() {
        return customMaximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    /** Draws the grid lines dashed; lengths in dp. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
}
