// Stands in for NiceSpinner (org.angmarch.views, nice-spinner 1.4), which no registry here serves:
// a TextView showing the selected item; a click pops the list, and picking an item selects it and
// tells the listeners.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * No arrow is drawn beside the text here, unlike NiceSpinner, which shows one unless told to hide
 * it.
 */
public class NiceSpinner extends AppCompatTextView {
    private final List<Object> items = new ArrayList<>();
    private ListAdapter adapter;
    private int selectedIndex;
    private OnSpinnerItemSelectedListener spinnerListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /** Shows the items' toString() values; selects the first. */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);
        selectedIndex = 0;
        showSelected();
    }

    /** The popup shows this adapter's views; the text shows the selected item's toString(). */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        items.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        selectedIndex = 0;
        showSelected();
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        spinnerListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /** Selects without telling the listeners. */
    public void setSelectedIndex(int position) {
        if (position >= 0 && position < items.size()) {
            selectedIndex = position;
            showSelected();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void showDropDown() {
        if (adapter == null || items.isEmpty()) return;
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        // The popup here lists every item, the selected one included, and passes the clicked
        // position on as is; NiceSpinner's own dropdown leaves the selected item out of the list.
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                showSelected();
                dismissDropDown();
                if (spinnerListener != null) spinnerListener.onItemSelected(NiceSpinner.this, view, position, id);
                if (itemSelectedListener != null) itemSelectedListener.onItemSelected(parent, view, position, id);
            }
        });
        popup.show();
    }

    public void dismissDropDown() {
        if (popup != null) popup.dismiss();
        popup = null;
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) showDropDown();
        return super.performClick();
    }

    private void showSelected() {
        setText(items.isEmpty() ? "" : String.valueOf(items.get(selectedIndex)));
    }
}
