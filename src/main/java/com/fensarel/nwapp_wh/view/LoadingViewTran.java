package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * LoadingView without the dark card, text or dimming: only the spinner over the page.
 */
public class LoadingViewTran extends LoadingView {

    public LoadingViewTran(Context context) {
        super(context);
        box.setBackgroundColor(Color.TRANSPARENT);
        textView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0f);
        }
    }
}
