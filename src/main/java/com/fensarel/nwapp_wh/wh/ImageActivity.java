/*
 * Displays one image, whose path or URL arrives as the "file" string extra, in a zoomable view
 * under a transparent status bar, with a back button that closes the screen. The layout is handed
 * to the base activity. initView looks up the views and calls init, which reads the extra and
 * loads it with Glide. onStart loads the same file again each time the screen becomes visible.
 */
package com.fensarel.nwapp_wh.wh;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseActivity;
import com.fensarel.nwapp_wh.view.ZoomImageView;

public class ImageActivity extends BaseActivity {
    private ZoomImageView activity_img_iv;
    private String file;

    public ImageActivity() {
        super(R.layout.activity_img, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightStatusBar();
        super.onCreate(savedInstanceState);
    }

    /**
     * Lets content draw behind the status bar and asks for dark status bar icons, then makes the
     * bar transparent. This runs only on Lollipop and later, since setStatusBarColor needs API 21.
     */
    private void setLightStatusBar() {
        //5.0及以上修改状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏为亮色，文字颜色及图标为 深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        activity_img_iv = findViewById(R.id.activity_img_iv);
        findViewById(R.id.head_common_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init(savedInstanceState);
    }

    public void init(Bundle savedInstanceState) {
        file = getIntent().getStringExtra("file");
        RequestOptions requestOptions = new RequestOptions();
        // Disk and memory caching are both turned off, so each load reads the file afresh instead
        // of reusing an earlier decoded copy.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);
        Glide.with(this)
                .load(file).apply(requestOptions).into(activity_img_iv);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);
        Glide.with(this)
                .load(file).apply(requestOptions).into(activity_img_iv);
    }
}
