package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;

/**
 * The dashboard's personal centre for a plain user: the Wuhan user centre under the "title" extra.
 */
public class WHUserActivity extends WHUserCenterActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }
}
