/*
 * Shows a fixed remote HTTPS page in a WebView inside a shared layout. initView hides the layout's
 * other section, configures the settings and loads the page once.
 */
package com.fensarel.nwapp_wh.xy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;

public class WxWeatherActivity extends BaseToolBarActivity {


    private WebView webView;
    private WebSettings settings;

    public WxWeatherActivity() {
        super(R.layout.activity_introduce,R.string.xy_weather);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(R.id.webview);
        // The layout is shared with other screens, so its ll section is hidden and only the web
        // view remains.
        findViewById(R.id.ll).setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true); //开启JavaScript支持
        // 设置适应屏幕
        settings.setLoadWithOverviewMode(true);
        // Compatibility mode lets the HTTPS page load some plain HTTP subresources, such as
        // images.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setAllowContentAccess(true);
        // Local file access is switched off in all three forms, while content provider access
        // stays on.
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        //加载需要显示的网页
        webView.loadUrl("https://mp.weixin.qq.com/mp/appmsgalbum?__biz=Mzg4NzYyNzgwMA==&action=getalbum&album_id=1919609137915592708&scene=173&from_msgid=2247509142&from_itemidx=1&count=3&nolastread=1#wechat_redirect");
    }
}
