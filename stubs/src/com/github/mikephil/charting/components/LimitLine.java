// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: a line at a given axis value with a label. The project only declares fields of this type and never adds one
// to an axis, so the chart has no drawing for it.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }
}
