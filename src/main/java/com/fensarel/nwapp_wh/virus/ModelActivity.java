/*
 * A toolbar activity that takes its layout and title ids as constructor arguments. Its data step
 * puts an empty list into a new Intent as the "data" extra.
 */
package com.fensarel.nwapp_wh.virus;

import android.content.Intent;
import android.os.Parcelable;

import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

import java.util.ArrayList;

public class ModelActivity extends BaseToolBarActivity {

    public ModelActivity(int layoutId, int titleId) {
        super(layoutId, titleId);
    }

    @Override
    protected void initData() {
        super.initData();
        ArrayList list = new ArrayList<>();
        new Intent().putExtra("data", list);
    }
}
