/*
 * Shows a swipeable list of images, taken from the "file" string-list extra and handed to
 * ImageAdapter in a ViewPager that opens on the first page. The window draws under a transparent
 * status bar, so the top bar is padded down by the status bar height.
 */
package com.fensarel.nwapp_wh.wh;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.ImageAdapter;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.ArrayList;

public class PictureViewActivity extends AppCompatActivity {
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_picture_view);
        View ll = findViewById(R.id.ll);
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        initView();
        viewPager = findViewById(R.id.vp);

        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("file");
        viewPager.setAdapter(new ImageAdapter(stringArrayListExtra));
        viewPager.setCurrentItem(0,false);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            //设置状态栏为亮色，文字颜色及图标为 深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.vp);
        // The gap between pages is 10 dp converted to pixels, for example 30 px at density 3.0.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 10));
    }

    /**
     * Only a view with id head_common_back_iv closes the screen; other views are ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.head_common_back_iv) {
            finish();
        }
    }
}
