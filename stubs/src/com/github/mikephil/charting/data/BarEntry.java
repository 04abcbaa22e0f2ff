// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: one bar (x, height y).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
