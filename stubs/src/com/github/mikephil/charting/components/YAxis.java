// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: a y axis (left or right of the data).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public YAxis(AxisDependency side) {
        xOffset = 0f;
    }
}
