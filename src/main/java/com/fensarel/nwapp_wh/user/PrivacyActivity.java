/*
 * Shows the privacy policy page in a configured WebView below the same themed top views as
 * IntroduceActivity and UpdateRecordActivity. onCreate reads the style index and sets status-bar
 * flags before the content view exists, then calls initView. initView pads and colours the top
 * views, then configures the WebView and loads the page last. The client returns false for every
 * link, so all navigation stays inside this WebView. onClick closes the screen for the back id.
 */
package com.fensarel.nwapp_wh.user;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

public class PrivacyActivity extends AppCompatActivity {

    private LinearLayout ll;
    private TextView tv_title;
    private LinearLayout root;
    private ImageView back;
    private WebView webView;

    /**
     * Read once in onCreate. Only 0 to 3 change the colours; other values leave the layout's
     * defaults.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setLightStatusBar, which branches on it.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.user_activity_privacy);
        initView(savedInstanceState);
    }

    /**
     * Called before setContentView; it needs only the window, which already exists at that point.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = 0;
            // Styles 0 and 1 request dark status icons through the light-status-bar flag. Every
            // other value keeps light icons and adds LAYOUT_STABLE.
            if (styleIndex == 0 || styleIndex == 1) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            getWindow().getDecorView().setSystemUiVisibility(option);
            // A transparent colour together with LAYOUT_FULLSCREEN lets the themed root background
            // show behind the status bar.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));

        }

    }

    protected void initView(Bundle savedInstanceState) {

        ll = (LinearLayout) findViewById(R.id.ll);
        tv_title = (TextView) findViewById(R.id.tv_title);
        root = (LinearLayout) findViewById(R.id.root);
        back = (ImageView) findViewById(R.id.back);

        // Because the window draws under the status bar, this top padding of the status-bar height
        // keeps the ll view's contents below the icons.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);

        if (styleIndex == 0) {
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));

        } else if (styleIndex == 1) {
            // White at alpha 0x4D, about 30% opacity, so the root background stays visible through
            // it.
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));

        } else if (styleIndex == 2) {
            // Black at alpha 0x4D, about 30% opacity, which darkens the area over the dark
            // background.
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        } else if (styleIndex == 3) {
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            // #1A1A1A carries no alpha byte, so unlike styles 1 and 2 this colour is fully opaque.
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
        }

        // Every setting below is applied before the loadUrl at the end, so the first load already
        // runs with them.
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认文本编码为UTF-8
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);// 是否可访问Content Provider的资源
        webSettings.setAllowFileAccess(true);// 是否可访问本地文件
        webSettings.setSupportZoom(true);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows http subresources on an https page. The constant exists only from Lollipop,
            // hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //关闭webview中缓存

        webView.setWebChromeClient(new WebChromeClient());
        //自己新建的客户端
        webView.setWebViewClient(new MyWebViewClient());
        // The load starts only after the client is set, so every navigation from this page passes
        // through MyWebViewClient.
        webView.loadUrl("http://203.0.113.10:8082/web/privacy_policy_wh.html");

    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns false for any URL, so the WebView loads every link itself. HtmlActivity's
            // client, by contrast, hands non-http schemes to other apps.
            return false;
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
