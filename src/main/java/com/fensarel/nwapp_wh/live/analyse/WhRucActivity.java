/*
 * Shows the activity_wh_ruc layout and nothing more: onCreate only inflates it and onDestroy only
 * calls the superclass.
 */
package com.fensarel.nwapp_wh.live.analyse;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.R;

public class WhRucActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_ruc);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
