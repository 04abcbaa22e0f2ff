// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: a data set drawn as a line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
