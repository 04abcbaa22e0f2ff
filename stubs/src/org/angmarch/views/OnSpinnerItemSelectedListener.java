// Stands in for NiceSpinner's OnSpinnerItemSelectedListener (org.angmarch.views, nice-spinner 1.4), which no registry here serves.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
