/*
 * Shows a product description web page below themed top views. onCreate reads the stored style
 * index, applies the status-bar flags before setContentView, then calls initView. initView pads
 * the ll view for the status bar, starts the WebView load and chooses the background, back icon
 * and title colours from the index. The WebView keeps its default settings and has no client set,
 * unlike HtmlActivity and PrivacyActivity. onClick closes the screen for the back id and ignores
 * every other id.
 */
package com.fensarel.nwapp_wh.user;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

public class IntroduceActivity extends AppCompatActivity {

    private WebView webView;
    private LinearLayout ll;

    private TextView tv_title;
    private ImageView back;
    private LinearLayout root;

    /**
     * Read once in onCreate. Values 0 to 3 each pick a look; any other value leaves the layout's
     * defaults.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setLightStatusBar, which branches on it.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.activity_introduce);
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        // setStatusBarColor exists only from Lollipop, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = 0;
            // Styles 0 and 1 add the light-status-bar flag, which asks for dark status icons.
            // Style 2, style 3 and any other value use LAYOUT_STABLE instead and keep the usual
            // light icons.
            if (styleIndex == 0 || styleIndex == 1) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.webview);
        ll = (LinearLayout) findViewById(R.id.ll);
        tv_title = (TextView) findViewById(R.id.tv_title);
        root = (LinearLayout) findViewById(R.id.root);
        back = (ImageView) findViewById(R.id.back);

        // LAYOUT_FULLSCREEN lets the window draw under the transparent status bar. Padding the top
        // by the status-bar height keeps the ll view's contents below the icons.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);

        webView.loadUrl("http://203.0.113.10:8082/productDesc/city_wh.html");

        if (styleIndex == 0) {
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
        } else if (styleIndex == 1) {
            // #4DFFFFFF is white at alpha 0x4D, which is 77 of 255 or about 30% opacity, so the
            // root background shows through.
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));

        } else if (styleIndex == 2) {
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));

        } else if (styleIndex == 3) {
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));

        }
    }

    /**
     * Only the back id is handled, by finishing the activity.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }
    }
}
