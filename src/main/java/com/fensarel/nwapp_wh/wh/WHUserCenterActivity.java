/*
 * Shows a themed account-settings screen whose rows open the profile, introduction, about,
 * update-history, privacy and manual pages, check for a newer build, or wipe local app data.
 * onCreate reads a stored style index first, and that value drives both the status-bar flags and
 * the colours and icons chosen in initView. The update path runs from a Retrofit query through a
 * version comparison to UpdateDialog, DownloadUtil and an install intent built on a FileProvider
 * content URI. Cache clearing runs on a worker thread and reports back through a main-thread
 * Handler keyed by CLEAN_SUC and CLEAN_FAIL. The activity is registered on the default EventBus
 * from initView until onDestroy and closes itself when a LogoutEvent arrives.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.response.UpDateResponse;
import com.fensarel.nwapp_wh.event.LogoutEvent;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.DownloadListener;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.radius.RadiusRelativeLayout;
import com.fensarel.nwapp_wh.user.AboutActivity;
import com.fensarel.nwapp_wh.user.PrivacyActivity;
import com.fensarel.nwapp_wh.user.UpdateRecordActivity;
import com.fensarel.nwapp_wh.user.UserDetailActivity;
import com.fensarel.nwapp_wh.util.CacheClear;
import com.fensarel.nwapp_wh.util.DownloadUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.tencent.bugly.beta.Beta;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Implements View.OnClickListener so setListener can register this one instance on every clickable
 * row; onClick then tells the rows apart by view id.
 */
public class WHUserCenterActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ll;
    private TextView tv_title;
    private ImageView back;
    private LinearLayout root;
    /**
     * Theme index read from SpUtil once in onCreate. Values 0 to 3 each pick a look in initView.
     * Any other value leaves the layout's own colours and icons, and setLightStatusBar treats it
     * like styles 2 and 3.
     */
    private int styleIndex;

    /**
     * Message codes for handler: the clearAppCache worker sends CLEAN_SUC with the new size string
     * in obj, or CLEAN_FAIL with no obj.
     */
    private final int CLEAN_SUC = 1001;
    private final int CLEAN_FAIL = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters here. styleIndex must be set before setLightStatusBar and initView,
        // because both branch on it. setContentView must come before initView, which finds views
        // by id. setListener runs last because it calls methods on fields that initView fills.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.user_activity_user_center_wh);
        initView(savedInstanceState);
        setListener();
    }

    private void setLightStatusBar() {
        // Setting the status bar colour and layout flags needs API 21. On older releases the
        // window keeps its default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            View decorView = getWindow().getDecorView();

            // Styles 0 and 1 use dark #333333 text in initView, so they also ask for dark
            // status-bar icons. The other styles keep light icons. Both branches lay the content
            // out under the status bar.
            if (styleIndex == 0 || styleIndex == 1) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // A transparent status bar lets the root background image show behind it. The top
            // padding set on ll in initView keeps the title row clear of it.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }


    protected void initView(Bundle savedInstanceState){
        // This registration is paired with unregister in onDestroy. The LogoutEvent subscriber
        // only receives events while it is in place.
        EventBus.getDefault().register(this);
        root = this.findViewById(R.id.root);
        ll = this.findViewById(R.id.ll);
        // The padding equals the status-bar height because the window is laid out fullscreen under
        // a transparent status bar. Without it the title row would sit under the system icons.
        ll.setPadding(0, Utils.getStatusBarHeight(this),0,0);
        userDetail = this.findViewById(R.id.user_detail);
        tv_title = this.findViewById(R.id.tv_title);
        name1 = this.findViewById(R.id.name1);
        manual = this.findViewById(R.id.manual);
        name2 = this.findViewById(R.id.name2);
        name3 = this.findViewById(R.id.name3);
        name4 = this.findViewById(R.id.name4);
        name5 = this.findViewById(R.id.name5);
        name6 = this.findViewById(R.id.name6);
        name7 = this.findViewById(R.id.name7);
        back = this.findViewById(R.id.back);

        icon1_iv = this.findViewById(R.id.icon1_iv);
        manual_iv = this.findViewById(R.id.manual_iv);
        icon2_iv = this.findViewById(R.id.icon2_iv);
        icon5_iv = this.findViewById(R.id.icon5_iv);
        icon4_iv = this.findViewById(R.id.icon4_iv);
        iv_privacy = this.findViewById(R.id.iv_privacy);
        iv_update = this.findViewById(R.id.iv_update);
        iv_clear_cache = this.findViewById(R.id.iv_clear_cache);

        right1 = this.findViewById(R.id.right1);
        manual_right1 = this.findViewById(R.id.manual_right1);
        right2 = this.findViewById(R.id.right2);
        right3 = this.findViewById(R.id.right3);
        right4 = this.findViewById(R.id.right4);
        iv_update_more = this.findViewById(R.id.iv_update_more);
        iv_right6 = this.findViewById(R.id.iv_right6);
        iv_right7 = this.findViewById(R.id.iv_right7);



        userTv = this.findViewById(R.id.user_tv);
        updateBadgeView = this.findViewById(R.id.update_badge_view);
        tvCacheSize = this.findViewById(R.id.tv_cache_size);

        // The nickname, update badge and cache size are read once when the screen is built. After
        // this, the size label changes only through handler messages after a clear.
        String name = SpUtil.getNickname(this);
        userTv.setText(name);
        showUpdateBadge();
        tvCacheSize.setText(getDataSize());

        //适配
        if (styleIndex == 0) {
            // Style 0 gives a white header, translucent white row cards, dark gray text and the
            // gray icon set, over the white background image.
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));

            // The nine rounded rows are looked up only inside the branches that recolour them,
            // styles 0 and 1. Styles 2 and 3 leave them as the layout defines them.
            RadiusRelativeLayout rl1 = this.findViewById(R.id.register_none_rl);
            RadiusRelativeLayout rl2 = this.findViewById(R.id.prointroduce_btn);
            RadiusRelativeLayout rl3 = this.findViewById(R.id.manual_btn);
            RadiusRelativeLayout rl4 = this.findViewById(R.id.privacy_btn);
            RadiusRelativeLayout rl5 = this.findViewById(R.id.update_record_btn);
            RadiusRelativeLayout rl6 = this.findViewById(R.id.aboutus_btn);
            RadiusRelativeLayout rl7 = this.findViewById(R.id.rl_update);
            RadiusRelativeLayout rl8 = this.findViewById(R.id.clearcache_btn);
            RadiusRelativeLayout rl9 = this.findViewById(R.id.privacy);

            // #CCFFFFFF is ARGB. Alpha CC is 204 of 255, so this is about 80 percent opaque white.
            // The same value as background and as both gradient ends gives each card a flat fill.
            rl1.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl1.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl1.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl2.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl2.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl2.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl3.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl3.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl3.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl4.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl4.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl4.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl5.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl5.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl5.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl6.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl6.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl6.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl7.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl7.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl7.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl8.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl8.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl8.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl9.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl9.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl9.setEndColor(Color.parseColor("#CCFFFFFF"));

            // All ten labels plus the nickname get one shared text colour in each style branch.
            userTv.setTextColor(Color.parseColor("#333333"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            name1.setTextColor(Color.parseColor("#333333"));
            manual.setTextColor(Color.parseColor("#333333"));
            name2.setTextColor(Color.parseColor("#333333"));
            name3.setTextColor(Color.parseColor("#333333"));
            name4.setTextColor(Color.parseColor("#333333"));
            name5.setTextColor(Color.parseColor("#333333"));
            name6.setTextColor(Color.parseColor("#333333"));
            name7.setTextColor(Color.parseColor("#333333"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1_gray));
            manual_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon8_gray));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2_gray));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3_gray));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4_gray));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5_gray));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7_gray));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6_gray));

            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            manual_right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            // This background image is what shows through the transparent status bar and the
            // translucent cards.
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));


        } else if (styleIndex == 1) {
            // Style 1 matches style 0 in rows, text, back arrow and icons. It differs in a
            // translucent white header (alpha 4D is 77 of 255, about 30 percent) and a different
            // background image.
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));

            RadiusRelativeLayout rl1 = this.findViewById(R.id.register_none_rl);
            RadiusRelativeLayout rl2 = this.findViewById(R.id.prointroduce_btn);
            RadiusRelativeLayout rl3 = this.findViewById(R.id.manual_btn);
            RadiusRelativeLayout rl4 = this.findViewById(R.id.privacy_btn);
            RadiusRelativeLayout rl5 = this.findViewById(R.id.update_record_btn);
            RadiusRelativeLayout rl6 = this.findViewById(R.id.aboutus_btn);
            RadiusRelativeLayout rl7 = this.findViewById(R.id.rl_update);
            RadiusRelativeLayout rl8 = this.findViewById(R.id.clearcache_btn);
            RadiusRelativeLayout rl9 = this.findViewById(R.id.privacy);

            rl1.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl1.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl1.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl2.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl2.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl2.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl3.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl3.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl3.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl4.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl4.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl4.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl5.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl5.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl5.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl6.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl6.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl6.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl7.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl7.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl7.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl8.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl8.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl8.setEndColor(Color.parseColor("#CCFFFFFF"));
            rl9.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rl9.setStartColor(Color.parseColor("#CCFFFFFF"));
            rl9.setEndColor(Color.parseColor("#CCFFFFFF"));

            userTv.setTextColor(Color.parseColor("#333333"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            name1.setTextColor(Color.parseColor("#333333"));
            manual.setTextColor(Color.parseColor("#333333"));
            name2.setTextColor(Color.parseColor("#333333"));
            name3.setTextColor(Color.parseColor("#333333"));
            name4.setTextColor(Color.parseColor("#333333"));
            name5.setTextColor(Color.parseColor("#333333"));
            name6.setTextColor(Color.parseColor("#333333"));
            name7.setTextColor(Color.parseColor("#333333"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1_gray));
            manual_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon8_gray));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2_gray));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3_gray));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4_gray));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5_gray));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7_gray));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6_gray));

            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            manual_right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));

        } else if (styleIndex == 2) {
            // Style 2 switches to white text, a white back arrow and the non-gray icon set on a 30
            // percent black header. Row cards are not recoloured here.
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            userTv.setTextColor(Color.parseColor("#FFFFFF"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            name1.setTextColor(Color.parseColor("#FFFFFF"));
            manual.setTextColor(Color.parseColor("#FFFFFF"));
            name2.setTextColor(Color.parseColor("#FFFFFF"));
            name3.setTextColor(Color.parseColor("#FFFFFF"));
            name4.setTextColor(Color.parseColor("#FFFFFF"));
            name5.setTextColor(Color.parseColor("#FFFFFF"));
            name6.setTextColor(Color.parseColor("#FFFFFF"));
            name7.setTextColor(Color.parseColor("#FFFFFF"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1));
            manual_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon8));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6));

            // Row chevrons keep the gray arrow even in the white-text styles 2 and 3.
            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            manual_right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));

        } else if (styleIndex == 3) {
            // Style 3 matches style 2 except for an opaque #1A1A1A header and a different
            // background image.
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));

            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            userTv.setTextColor(Color.parseColor("#FFFFFF"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            name1.setTextColor(Color.parseColor("#FFFFFF"));
            manual.setTextColor(Color.parseColor("#FFFFFF"));
            name2.setTextColor(Color.parseColor("#FFFFFF"));
            name3.setTextColor(Color.parseColor("#FFFFFF"));
            name4.setTextColor(Color.parseColor("#FFFFFF"));
            name5.setTextColor(Color.parseColor("#FFFFFF"));
            name6.setTextColor(Color.parseColor("#FFFFFF"));
            name7.setTextColor(Color.parseColor("#FFFFFF"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1));
            manual_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon8));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6));

            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            manual_right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));

        }


    }
    /**
     * Visibility depends only on whether Beta.getUpgradeInfo returns an object. GONE rather than
     * INVISIBLE lets the row close the gap the badge would leave.
     */
    public void showUpdateBadge(){
        updateBadgeView.setVisibility(Beta.getUpgradeInfo() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Registers this activity for exactly the nine ids that onClick handles. A row left out here
     * never reaches onClick. This must run after initView, because userDetail and back are fields
     * set there.
     */
    protected void setListener(){
        userDetail.setOnClickListener(this);
        back.setOnClickListener(this);
        this.findViewById(R.id.prointroduce_btn).setOnClickListener(this);
        this.findViewById(R.id.rl_update).setOnClickListener(this);
        this.findViewById(R.id.aboutus_btn).setOnClickListener(this);
        this.findViewById(R.id.update_record_btn).setOnClickListener(this);
        this.findViewById(R.id.clearcache_btn).setOnClickListener(this);
        this.findViewById(R.id.privacy).setOnClickListener(this);
        this.findViewById(R.id.manual_btn).setOnClickListener(this);
    }

    private LinearLayout userDetail;//点击跳入个人信息界面
    private TextView userTv;
    private ImageView iv_update, iv_clear_cache;
    private ImageView iv_privacy;
    private ImageView iv_update_more;
    private ImageView iv_right6;
    private ImageView iv_right7;
    private ImageView right1;
    private ImageView manual_right1;
    private ImageView right2;
    private ImageView right3;
    private ImageView right4;
    private ImageView icon1_iv;
    private ImageView manual_iv;
    private ImageView icon2_iv;
    private ImageView icon4_iv;
    private ImageView icon5_iv;
    /**
     * The badge beside the update row, shown or hidden by showUpdateBadge.
     */
    private View updateBadgeView;
    /**
     * Shows the formatted size from getDataSize. The handler blanks it when the size after
     * clearing formats as 0.0Byte.
     */
    private TextView tvCacheSize;
    private TextView name1;
    private TextView manual;
    private TextView name2;
    private TextView name3;
    private TextView name4;
    private TextView name5;
    private TextView name6;
    private TextView name7;

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The cases must match the ids registered in setListener, and a
        // view whose id has no case does nothing.
        switch (view.getId()) {
            case R.id.user_detail:
                startActivity(new Intent(WHUserCenterActivity.this, UserDetailActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.prointroduce_btn://软件介绍
                startActivity(new Intent(WHUserCenterActivity.this, IntroduceWHActivity.class));
                break;
            case R.id.rl_update://软件更新
                update();
                break;
            case R.id.aboutus_btn://关于我们
                startActivity(new Intent(WHUserCenterActivity.this, AboutActivity.class));
                break;
            case R.id.update_record_btn://更新记录
                startActivity(new Intent(WHUserCenterActivity.this, UpdateRecordActivity.class));
                break;
            case R.id.clearcache_btn:
                // Clearing waits for the positive button. The negative button has a null listener,
                // so pressing it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示").setMessage("您确实要清理此应用的缓存吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAppCache();
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.privacy:
                //隐私政策
                startActivity(new Intent(WHUserCenterActivity.this, PrivacyActivity.class));
                break;
            case R.id.manual_btn://使用手册
                // The manual opens in WHWeatherBookActivity. The activity gets a relative PDF
                // path, a title and showMenu set to false as extras, and how the path is resolved
                // is left to it.
                Intent intent = new Intent(WHUserCenterActivity.this, WHWeatherBookActivity.class);
                intent.putExtra("url", "web/app_userManual_wh.pdf");
                intent.putExtra("title", "使用手册");
                intent.putExtra("showMenu",false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks the server for the newest build of this edition, named by the fixed string passed to
     * findNewestFile, and compares its version number with the installed versionCode. A higher
     * server number opens UpdateDialog. The download starts only when the dialog's button is
     * pressed, and its progress and completion go back into the dialog and then into an install
     * intent. A null result, or an equal or lower number, shows the up-to-date toast instead.
     */
    private void update() {
        Call<UpDateResponse> findNewestFile = RetrofitUtil.getService(UserService.class).findNewestFile("武汉版");
        // request() builds the HTTP request without sending it, so this logs the target URL before
        // enqueue runs the call.
        Log.e("test", findNewestFile.request().url().toString());
        findNewestFile.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse result) {
                // getversioncode declares Exception, so the comparison sits in a try. Any
                // exception raised while building or showing the dialog is also reported as a
                // failed check.
                try {
                    if (result != null) {
                        // Example: installed versionCode 12 and server versionNum 13 show the
                        // dialog, while 13 against 13 shows the toast.
                        if (getversioncode() < result.getVersionNum()) {
                            UpdateDialog dialog = new UpdateDialog();
                            dialog.setContent(result.getUpdateContent());
                            dialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // A new downloader is made on each button press. result is
                                    // captured from the enclosing callback, so the APK URL always
                                    // comes from this response.
                                    DownloadUtil downloadUtil = new DownloadUtil(WHUserCenterActivity.this);
                                    downloadUtil.downloadApk(WHUserCenterActivity.this, result.getPathUrl(), "app.apk", new DownloadListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onProgress(int currentLength) {
                                            // The value is passed on unchanged, so the dialog's
                                            // progress bar and DownloadUtil must agree on its
                                            // scale.
                                            dialog.setProgressBar(currentLength);
                                        }

                                        @Override
                                        public void onFinish(String localPath) {
                                            Log.e("test", "onFinish:" + localPath);
                                            // Closes the dialog, then hands the saved file to the
                                            // system installer through the intent from
                                            // installIntent.
                                            dialog.dismiss();
                                            Intent intentUpdate = installIntent(WHUserCenterActivity.this, localPath);
                                            startActivity(intentUpdate);
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "tag");
                        } else
                            ToastUtil.showToast("您已是最新版本！");
                    } else
                        ToastUtil.showToast("您已是最新版本！");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("检查更新失败，请稍后重试");
                }
            }

            @Override
            protected void onFail(Call<UpDateResponse> call, Throwable t) {
                // Keeps DefaultCallBack's own failure handling before adding the toast.
                super.onFail(call, t);
                ToastUtil.showToast("检查更新失败，请稍后重试");
            }
        });
    }

    private Intent installIntent(Context context, String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task and also permits starting it from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        File destFile = new File(localPath);
        boolean exists = destFile.exists();
        // canRequestPackageInstalls exists from API 26. Its result is only logged and does not
        // change the intent.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            Log.e("test", b + "");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority comes from scanning the manifest in getFileProviderAuthority, so it is
            // not hard-coded here.
            Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), destFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Finds this package's FileProvider authority by walking its declared providers. It returns
     * the first one whose class is the androidx FileProvider and whose authority ends in
     * fileprovider. Example: com.example.fileprovider matches, but a FileProvider declared as
     * com.example.files does not. It returns null when nothing matches or the package lookup
     * fails.
     */
    private static String getFileProviderAuthority(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_PROVIDERS is required here, because without that flag PackageInfo.providers is
            // not filled in.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = packageInfo.providers;
            for (ProviderInfo provider : providers) {
                // Logs the expected class name and each provider's name and authority, so logcat
                // shows every pair the loop compared.
                Log.e("test", FileProvider.class.getName());
                Log.e("test", provider.name);
                Log.e("test", provider.authority);
                if (FileProvider.class.getName().equals(provider.name)
                        && provider.authority.endsWith("fileprovider")) {
                    return provider.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Reads the installed build's versionCode for comparison with the server's versionNum. A flags
     * value of 0 fetches only the basic package fields. A NameNotFoundException propagates to
     * update, whose catch turns it into the failure toast.
     */
    private int getversioncode() throws Exception {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        int version = info.versionCode;
        Log.e("test", version + ":version");
        return version;
    }

    /**
     * Closes this screen when any code posts a LogoutEvent to the default bus. No threadMode is
     * given, so EventBus calls this on whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in initView, so the bus stops referencing this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. This field is
     * initialised during activity construction on the main thread, so the clearAppCache worker can
     * hand results here and views can be updated safely from inside it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == CLEAN_SUC) {
                String dataSize = (String) msg.obj;
                // A size that formats as 0.0Byte blanks the label instead of showing zero, and any
                // other formatted size is shown unchanged. Both cases then toast success.
                tvCacheSize.setText(dataSize.equals("0.0Byte") ? "" : dataSize);
                ToastUtil.showToast("清除成功");
            } else if (msg.what == CLEAN_FAIL) {
                ToastUtil.showToast("清除失败");
            }
        }
    };

    //获得应用程序缓存文件的大小
    private String getDataSize() {
        // Adds the size of the files directory to the size of the cache directory, so the label
        // counts both. CacheClear then formats the total as text.
        long dataSize = 0;
        File cacheDir = getFilesDir();
        File cacheDir2 = getCacheDir();
        dataSize += CacheClear.getDirSize(cacheDir);
        dataSize += CacheClear.getDirSize(cacheDir2);
        return CacheClear.getFormatSize(dataSize);
    }

    /**
     * Deletes app data through CacheClear on a new thread, then measures again on the same thread
     * so the reported size reflects what is left. One Message carries either CLEAN_SUC with that
     * size or CLEAN_FAIL if either step throws, and handler applies it on the main thread.
     */
    public void clearAppCache() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    CacheClear.cleanApplicationDataNoSP(WHUserCenterActivity.this);
                    msg.obj = getDataSize();
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                // Sent after either branch, so success and failure each reach the handler and
                // produce a toast.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
