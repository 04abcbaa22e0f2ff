/*
 * Opens a WebView on a knowledge item passed in the "product" extra. initParms casts the extra to
 * WorkKnowledgeBean and keeps its name as the screen title and its main value, which initView
 * passes to loadUrl as the page address. initView finishes configuring the WebView settings and
 * client before it starts the load. The inner client keeps http and https links inside the WebView
 * and sends any other scheme to the system as a view intent. onDestroy destroys the WebView when
 * the screen goes away.
 */
package com.fensarel.nwapp_wh.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.WorkKnowledgeBean;

import java.io.Serializable;

public class HtmlActivity extends BaseToolBarActivity {

    private WebView webView;
    private String top, main, bottom;
    private String title;

    public HtmlActivity() {
        super(R.layout.activity_introduce, R.string.activity_introduce);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // The caller must put a WorkKnowledgeBean under "product"; any other Serializable type
        // throws ClassCastException on the cast below.
        Serializable param = parms.getSerializableExtra("product");
        WorkKnowledgeBean bean = (WorkKnowledgeBean) param;
        title = bean.getName();
        main = bean.getMain();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout is shared with IntroduceActivity. The view with id ll, which
        // IntroduceActivity colours itself, is hidden here, and the title goes through setTitle
        // instead.
        findViewById(R.id.ll).setVisibility(View.GONE);
        webView = findViewById(R.id.webview);
        setTitle(title);
        top = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "            img{ max-width: 90%; text-indent: 0em !important; }\n" +
                "            p{ width:100% }\n" +
                "            iframe{ width:100%;float:left }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>";
        bottom = "</body>\n" +
                "</html>";

        // All settings are applied before loadUrl at the end, so the first load already runs with
        // JavaScript, DOM storage and no cache.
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
            // Lets an https page load http subresources. The constant exists only from Lollipop,
            // which is why the version check is needed.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //关闭webview中缓存

        webView.setWebChromeClient(new WebChromeClient());
        //自己新建的客户端
        webView.setWebViewClient(new MyWebViewClient());
        // main is treated as an address to load, not as HTML markup.
        webView.loadUrl(main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's internal resources once the activity has been destroyed.
        webView.destroy();
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Returning false lets the WebView load the link itself, and returning true marks the link
         * as handled. For example, a tel: link fails both prefix checks, so it is parsed into a
         * Uri and offered to other apps. If no app can open it, startActivity throws and the
         * exception is swallowed. In either case the WebView stays on the current page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // 否则通过 Intent跳转
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                //防止crash
            }
            return true;
        }
    }
}
