// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: gives the label text of an axis value.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
