// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: a data set drawn as bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
