// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: the description text drawn at the chart's bottom right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }
}
