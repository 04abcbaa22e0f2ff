/*
 * Shows a remote mobile web page in a WebView with JavaScript enabled, and after each page
 * finishes loading it runs a script that fills the page's login fields and clicks its login
 * button. Both the toolbar's back icon and the system back key step back through the WebView
 * history first, and close the activity only when there is no earlier page.
 */
package com.fensarel.nwapp_wh.contact;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;

public class WeatherVideoActivity extends BaseToolBarActivity {

    private WebView webView;
    private static final String TAG = "WeatherVideoActivity";

    public WeatherVideoActivity() {
        super(R.layout.activity_weather_video, R.string.title_activity_contact);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = (WebView) findViewById(R.id.webview);

        // The toolbar field comes from the base class; this handler repeats the logic of
        // onBackPressed so both back paths behave the same.
        toolbar.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // The client must be set before loadUrl below, so that the first page's callbacks also go
        // through it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // A null hit test result makes the method return true, so the WebView drops that
                // load; any other result returns false and the WebView loads the URL itself.
                WebView.HitTestResult htResult = view.getHitTestResult();
                if (htResult == null) { //加载html中内部超链接，进行拦截，不做处理
                    return true;
                }
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished: " + url);
                // The script runs on every finished page, not only the first, so any page that has
                // these element ids gets filled and submitted again.
                webView.loadUrl("javascript:(function() { document.getElementById('userName').value = 'demo_user';" +
                        "document.getElementById('userPwd').value='YOUR_PASSWORD';" +
                        "document.getElementsByClassName('typeLogin-btn')[0].click();})()");
            }
        });
        webView.loadUrl("http://203.0.113.10:8888/mobile/m_index.html");
    }

    /**
     * Keeps the user inside the page history until there is nothing left to go back to, and only
     * then falls through to the default finish.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "canGoBack: " + webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

}
