/*
 * Shows a themed information screen with a back button and an underlined "使用手册" link that opens
 * the user manual PDF in WHWeatherBookActivity. Its colors follow one of four themes stored
 * through SpUtil. onCreate reads the theme index first, because both the status bar flags and the
 * per-theme colors in initView depend on it. It then inflates the layout, sets up the views and
 * registers the back listener. logout() sends a logout request and, whatever the server answers,
 * clears stored user data and returns to the login screen.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.VisitLogEntity;
import com.fensarel.nwapp_wh.event.LogoutEvent;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RestResult;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.radius.RadiusLinearLayout;
import com.fensarel.nwapp_wh.radius.RadiusRelativeLayout;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class IntroduceWHActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llRootView;
    private LinearLayout ll;
    private RadiusLinearLayout ll_rest_password;
    private RadiusRelativeLayout register_none_rl;
    private TextView tv_title;
    private TextView content;
    private View v;

    private ImageView back;
    private TextView tv_nick_name;
    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    /**
     * Theme index from SpUtil. 0 and 1 are light themes with dark status bar icons, 2 and 3 are
     * dark themes, and any other value leaves the layout's own colors untouched.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.activity_introduce_wh);
        initView(savedInstanceState);
        initData();
        setListener();
    }

    /**
     * 设置沉浸式
     */
    private void setLightStatusBar() {
        //5.0及以上修改状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //浅色主题（0、1）使用深色状态栏文字及图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | ((styleIndex == 0 || styleIndex == 1) ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            // The flags set above keep content drawn under the bar. Light themes add
            // LIGHT_STATUS_BAR for dark icons, while dark themes use LAYOUT_STABLE instead,
            // leaving the default light icons. The bar is then made transparent so the themed
            // background shows through.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(Bundle savedInstanceState) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.content);
        v = (View) findViewById(R.id.v);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        back = (ImageView) findViewById(R.id.back);
        register_none_rl = (RadiusRelativeLayout) findViewById(R.id.register_none_rl);
        ll = findViewById(R.id.ll);
        TextView tvManual = findViewById(R.id.tv_manual);
        // The underline span covers indices 0 to 4, which is all four characters of this label, so
        // changing the text length means changing the end index too.
        SpannableString spannableString = new SpannableString("使用手册");
        //参数依次为起始位置、结束位置和 flags
        spannableString.setSpan(new UnderlineSpan(),0,4,0);
        tvManual.setText(spannableString);
        tvManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WHWeatherBookActivity with the manual's relative PDF path, the title to
                // show and showMenu set to false.
                Intent intent = new Intent(IntroduceWHActivity.this,WHWeatherBookActivity.class);
                intent.putExtra("url","web/app_userManual_wh.pdf");
                intent.putExtra("title","使用手册");
                intent.putExtra("showMenu",false);
                startActivity(intent);
            }
        });


        // The status bar is transparent and content is laid out under it, so the top bar is pushed
        // down by the status bar height to keep its contents uncovered.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);


        ll_rest_password = (RadiusLinearLayout) findViewById(R.id.ll_rest_password);

        llRootView = findViewById(R.id.ll_root_view);


        // Each branch recolors the same views for one theme, and colors use #AARRGGBB. For
        // example, #CCFFFFFF is white at alpha 0xCC = 204/255, about 80% opaque, and #1F000000 is
        // black at 31/255, about 12%, for the divider v.
        if (styleIndex == 0) {
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            register_none_rl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setStartColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#CCFFFFFF"));
            v.setBackgroundColor(Color.parseColor("#1F000000"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            content.setTextColor(Color.parseColor("#333333"));
            tv_nick_name.setTextColor(Color.parseColor("#333333"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
        } else if (styleIndex == 1) {
            // Style 1 matches style 0 except for a 30% white top bar (#4DFFFFFF) and the sky blue
            // background image.
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            register_none_rl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setStartColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#CCFFFFFF"));
            v.setBackgroundColor(Color.parseColor("#1F000000"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            content.setTextColor(Color.parseColor("#333333"));
            tv_nick_name.setTextColor(Color.parseColor("#333333"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
        } else if (styleIndex == 2) {
            // Styles 2 and 3 share white text, the white back icon, a #36FFFFFF divider and the
            // same register_none_rl colors, whose start and end alpha go from 0x4D (about 30%) to
            // 0x0D (about 5%). They differ only in the top bar color and the root background
            // image.
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tv_nick_name.setTextColor(Color.parseColor("#FFFFFF"));
            content.setTextColor(Color.parseColor("#FFFFFF"));
            v.setBackgroundColor(Color.parseColor("#36FFFFFF"));
            register_none_rl.setBackgroundColor(Color.parseColor("#4D000000"));
            register_none_rl.setStartColor(Color.parseColor("#4DFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#0DFFFFFF"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        } else if (styleIndex == 3) {
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            content.setTextColor(Color.parseColor("#FFFFFF"));
            tv_nick_name.setTextColor(Color.parseColor("#FFFFFF"));
            v.setBackgroundColor(Color.parseColor("#36FFFFFF"));
            register_none_rl.setBackgroundColor(Color.parseColor("#4D000000"));
            register_none_rl.setStartColor(Color.parseColor("#4DFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#0DFFFFFF"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
        }
    }

    protected void setListener() {
        // Only the back button is routed to onClick; the manual link has its own listener.
        back.setOnClickListener(this);
    }

    protected void initData() {
        String userName = SpUtil.getUserName(this);
        String nickname = SpUtil.getNickname(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled; clicks from any other view have no effect.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    /**
     * Logs the user out on the server and then locally. The request identifies the user by the
     * stored user name when one exists, otherwise by the device uuid, and sends null for the other
     * field.
     */
    public void logout() {
        String telNum = SpUtil.getUserName(this);
        String uuid = SpUtil.getMyUuid(this);
        Call<RestResult<VisitLogEntity>> call;
        if (TextUtils.isEmpty(telNum)) {
            call = Services.getUserService().logout(null, uuid);
        } else {
            call = Services.getUserService().logout(telNum, null);
        }
        call.enqueue(new DefaultCallBack<RestResult<VisitLogEntity>>() {
            @Override
            protected void onSuccess(RestResult<VisitLogEntity> data) {
                // Clears stored user info, opens the login screen, posts a LogoutEvent on the
                // default EventBus for other subscribers, then closes this screen.
                SpUtil.clearUserInfo(IntroduceWHActivity.this);
                startActivity(new Intent(IntroduceWHActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }

            @Override
            protected void onFail(Call<RestResult<VisitLogEntity>> call, Throwable ex) {
                // After the base failure handling runs, the same local logout steps as in
                // onSuccess follow, so a failed request still signs the user out on the device.
                super.onFail(call, ex);
                //退出登录失败时，也要清空个人信息
                SpUtil.clearUserInfo(IntroduceWHActivity.this);
                startActivity(new Intent(IntroduceWHActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }
        });

    }

}
