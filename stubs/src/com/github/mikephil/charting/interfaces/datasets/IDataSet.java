// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: a labelled series of entries and how it is drawn.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getColor();

    boolean isVisible();

    void setVisible(boolean visible);

    void setValueTextSize(float size);

    int getEntryCount();

    T getEntryForIndex(int index);
}
