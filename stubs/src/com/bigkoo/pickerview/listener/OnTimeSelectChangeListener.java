// Stands in for Android-PickerView's OnTimeSelectChangeListener (com.bigkoo.pickerview 4.x), which no registry here serves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
