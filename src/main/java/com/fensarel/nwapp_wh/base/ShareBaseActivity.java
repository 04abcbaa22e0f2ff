/*
 * AppCompatActivity subclass that holds only a private log tag and adds no behaviour.
 */
package com.fensarel.nwapp_wh.base;

import androidx.appcompat.app.AppCompatActivity;

public class ShareBaseActivity extends AppCompatActivity {
    private static final String TAG = "ShareBaseActivity";


}
