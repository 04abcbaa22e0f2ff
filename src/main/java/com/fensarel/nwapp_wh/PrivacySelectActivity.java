/*
 * Shows the privacy consent screen and acts on the user's choice. On agree it grants
 * data-collection consent to the push SDK, initialises push and share, then opens a home or login
 * screen based on stored login state. On refuse it revokes consent and closes. The saved style
 * index is read first in onCreate and decides the status bar icon mode. The layout is padded by
 * the status bar height because the window draws under the status bar. The policy title inside the
 * notice text is a red clickable span that opens the full policy page.
 */
package com.fensarel.nwapp_wh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jpush.android.api.JPushInterface;

import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.user.PrivacyActivity;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

public class PrivacySelectActivity extends AppCompatActivity {
    private LinearLayout ll;
    /**
     * Style read from preferences in onCreate; 0 and 1 select dark status bar icons, and any other
     * value does not.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.activity_privacy_select);
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why initView pads
            // ll by the status bar height. Styles 0 and 1 add LIGHT_STATUS_BAR for dark icons;
            // other styles add only LAYOUT_STABLE.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | (styleIndex == 0 || styleIndex == 1 ?
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(Bundle savedInstanceState) {
        ll = findViewById(R.id.ll);
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is granted before the push and share SDKs are initialised, so they start
                // with collection allowed.
                JCollectionAuth.setAuth(PrivacySelectActivity.this, true);
                JPushInterface.setDebugMode(false);
                JPushInterface.init(PrivacySelectActivity.this);

                PlatformConfig platformConfig = new PlatformConfig();
                platformConfig.setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                platformConfig.setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                JShareInterface.init(PrivacySelectActivity.this, platformConfig);

                // Logged-in users go to MainActivity when the stored department type is exactly
                // "1", and to MainActivity_HD for any other value, including null. Users who are
                // not logged in go to the login screen.
                if (SpUtil.isLogin(PrivacySelectActivity.this)) {
                    if("1".equals(SpUtil.getDeptype(PrivacySelectActivity.this))){
                        startActivity(new Intent(PrivacySelectActivity.this, MainActivity.class));
                    } else {
                        Log.e("test", "MainActivity_HD1");
                        startActivity(new Intent(PrivacySelectActivity.this, MainActivity_HD.class));
                    }
                    finish();
                } else {
                    startActivity(new Intent(PrivacySelectActivity.this, LoginActivity.class));
                    finish();
                }

                SpUtil.putPrivacy(PrivacySelectActivity.this, false);
                finish();
            }
        });

        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing revokes collection consent and closes the screen without opening any
                // other one.
                JCollectionAuth.setAuth(PrivacySelectActivity.this, false);
                finish();
            }
        });

        // 隐私文字点击相关

        TextView privacy_detail_tv = findViewById(R.id.privacy_detail_tv);
        // LinkMovementMethod is needed for the ClickableSpan below to receive taps.
        privacy_detail_tv.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_detail_tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明

        // Span range 4 to 14 covers the bracketed policy title, from the opening 《 through the
        // closing 》, so only that part is red and clickable.
        SpannableString spannableString = new SpannableString("如您同意《武汉天气隐私政策》请点击“同意”开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");
        //设置文字的单击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(PrivacySelectActivity.this, PrivacyActivity.class));
                Log.e("test","onClick");
            }
        }, 4, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 4, 14, 0);
        privacy_detail_tv.setText(spannableString);
    }
}
