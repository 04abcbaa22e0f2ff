/*
 * Builds an about screen whose look follows a saved style index, which must be loaded before the
 * status bar and views are set up because both branch on it. The version text comes from
 * UpdateUtil, and the map content approval number is read from the AMap controller and shown with
 * a label. The organizer line is filled in later, when an asynchronous request for the publish
 * list returns or fails. onClick closes the screen when the back view is clicked.
 */
package com.fensarel.nwapp_wh.user;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.PublishBean;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.update.UpdateUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.List;

import retrofit2.Call;

public class AboutActivity extends AppCompatActivity {

    private LinearLayout ll;
    private TextView tv_title;
    private ImageView back;
    private LinearLayout root;
    /**
     * Style chosen by the user; 0 and 1 are light styles with dark text, 2 and 3 are dark styles
     * with white text, and any other value leaves the layout's own colours.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setLightStatusBar and initView, since both use styleIndex and would
        // otherwise see the default 0.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.user_activity_about);
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//浅色主题下状态栏使用深色文字和图标
            final View decorView = getWindow().getDecorView();
            // Light styles ask for dark status bar icons so they stay visible on the light header;
            // dark styles keep the default light icons.
            if (styleIndex == 0 || styleIndex == 1) {
                // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why initView
                // adds the status bar height as top padding to ll.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // A transparent status bar lets the header background chosen in initView show behind
            // it.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(Bundle savedInstanceState) {
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText(UpdateUtil.getVersionText(this));
//        初始化地图控制器对象
        MapView mapView = findViewById(R.id.map);
        AMap aMap = mapView.getMap();
        // The approval number comes from the map controller, so the map view must be in the layout
        // even though the screen only shows this text.
        String mapContentApprovalNumber = aMap.getMapContentApprovalNumber();
        TextView tv_gd = findViewById(R.id.tv_gd);
        TextView tv_tech = findViewById(R.id.tv_tech);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_office = findViewById(R.id.tv_office);
        TextView tv_extra = findViewById(R.id.tv_extra);
        String s1 = "高德地图：" + mapContentApprovalNumber;
        tv_gd.setText(s1);
        ll = findViewById(R.id.ll);
        tv_title = findViewById(R.id.tv_title);
        root = findViewById(R.id.root);
        back = findViewById(R.id.back);
        // Top padding equal to the status bar height keeps the header below the status bar, which
        // overlaps it because of the fullscreen layout flag.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        // Each branch sets the same set of views, so a newly themed view has to be added to all
        // four branches.
        if (styleIndex == 0) {
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            tv_tech.setTextColor(Color.parseColor("#333333"));
            tv_phone.setTextColor(Color.parseColor("#333333"));
            tv_office.setTextColor(Color.parseColor("#333333"));
            tv_extra.setTextColor(Color.parseColor("#333333"));
            tv_gd.setTextColor(Color.parseColor("#333333"));
            tv_version.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.bg_user_center_white));
        } else if (styleIndex == 1) {
            // The 4D alpha byte is 77 of 255, about 30% opacity, so the background image shows
            // through the header.
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            tv_tech.setTextColor(Color.parseColor("#333333"));
            tv_phone.setTextColor(Color.parseColor("#333333"));
            tv_office.setTextColor(Color.parseColor("#333333"));
            tv_extra.setTextColor(Color.parseColor("#333333"));
            tv_gd.setTextColor(Color.parseColor("#333333"));
            tv_version.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
        } else if (styleIndex == 2) {
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tv_tech.setTextColor(Color.parseColor("#FFFFFF"));
            tv_phone.setTextColor(Color.parseColor("#FFFFFF"));
            tv_office.setTextColor(Color.parseColor("#FFFFFF"));
            tv_extra.setTextColor(Color.parseColor("#FFFFFF"));
            tv_gd.setTextColor(Color.parseColor("#FFFFFF"));
            tv_version.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        } else if (styleIndex == 3) {
            back.setImageDrawable(this.getResources().getDrawable(R.mipmap.ic_back_white_wh));
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tv_tech.setTextColor(Color.parseColor("#FFFFFF"));
            tv_phone.setTextColor(Color.parseColor("#FFFFFF"));
            tv_office.setTextColor(Color.parseColor("#FFFFFF"));
            tv_extra.setTextColor(Color.parseColor("#FFFFFF"));
            tv_gd.setTextColor(Color.parseColor("#FFFFFF"));
            tv_version.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.bg_user_center_black));
        }
        UserService service = RetrofitUtil.getNoApiService(UserService.class);
        Call<List<PublishBean>> listCall = service.appPublishAndroid();
        // Logs the request URL at error level under the tag "test".
        Log.e("test", listCall.request().url().toString());
        listCall.enqueue(new DefaultCallBack<List<PublishBean>>() {
            @Override
            protected void onSuccess(List<PublishBean> value) {
                // Takes the first entry whose app name equals "nwapp_wh"; a null list gives null.
                // For example, a list with such an entry whose isPublishing is "true" selects the
                // station text below.
                PublishBean hexin_app = value == null ? null : value.stream().filter(item -> item.getAppName().equals("nwapp_wh")).findFirst().orElse(null);
                // Only the exact string "true" counts; null, "True" or any other value falls
                // through to the bureau text.
                if (hexin_app != null && "true".equals(hexin_app.getIsPublishing())) {
                    tv_office.setText("承办：武汉国家基本气象观测站");
                }else {
                    tv_office.setText("承办：武汉市气象局");
                }
            }

            @Override
            protected void onFail(Call<List<PublishBean>> call, Throwable t) {
                // The base failure handling runs first, then the same fallback text as a
                // non-publishing answer is shown.
                super.onFail(call, t);
                tv_office.setText("承办：武汉市气象局");
            }
        });
    }

    public void onClick(View v) {
        // Only the back id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
