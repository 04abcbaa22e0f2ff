/*
 * Sets up a vertical root column for every screen, optionally topped by a spacer view the height
 * of the status bar, followed by the inflated screen layout, and uses that column as the content
 * view. onCreate first records AMap privacy consent and then builds the column. It then calls the
 * subclass hooks in a fixed order: parameters, views, listeners, data. The layout's background is
 * moved onto the root so it also shows behind the spacer. The spacer's colour and the root
 * background can be changed afterwards.
 */
package com.fensarel.nwapp_wh.nwapp_hd.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected LinearLayout mRootView;
    protected View mView;
    public static final int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#4189ff");

    private int defaultStatusBarColor;
    protected boolean isSteepStatusBar;
    private int resId;
    protected View statusBar;

    /**
     * resId is the layout inflated in onCreate; this and the two-argument constructor default to a
     * steep status bar with DEFAULT_STATUS_BAR_COLOR.
     */
    public BaseActivity(int resId) {
        this(resId, true);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar) {
        this(resId, isSteepStatusBar, DEFAULT_STATUS_BAR_COLOR);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar, int defaultStatusBarColor) {
        super();
        this.resId = resId;
        this.isSteepStatusBar = isSteepStatusBar;
        this.defaultStatusBarColor = defaultStatusBarColor;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注意：mView 的背景移到 mRootView 上，mView 本身不再设置背景
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        mRootView = new LinearLayout(this);
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setOrientation(LinearLayout.VERTICAL);
        // Runs before the content is inflated, so the spacer becomes child 0 and the content
        // follows it.
        if (isSteepStatusBar) {
            steepStatusBar();
        }
        // Passing mRootView with attachToRoot false lets the layout's own root layout params be
        // read as LinearLayout params without attaching the view yet.
        mView = LayoutInflater.from(this).inflate(resId, mRootView, false);
        mRootView.setBackgroundDrawable(mView.getBackground());
        mView.setBackgroundResource(0);
        mRootView.addView(mView);
        setContentView(mRootView);
        // The hooks run after setContentView, so $() and findViewById already see the inflated
        // views.
        initParms(getIntent());
        initView(savedInstanceState);
        setListener();
        initData();
    }

    /**
     * The check matters because statusBar exists only when the spacer was created.
     */
    protected void setStatusBarBgColor(int color) {
        if (isSteepStatusBar) {
            statusBar.setBackgroundColor(color);
        }
    }

    /**
     * 设置背景图
     */
    public void setBackGroundResource(int id) {
        mRootView.setBackgroundResource(id);
    }

    /**
     * 设置背景
     */
    public void setBackGround(Drawable drawable) {
        mRootView.setBackgroundDrawable(drawable);
        // The spacer is a child of mRootView, so making it transparent lets the new root
        // background show behind the status bar too.
        setStatusBarBgColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 解析传入的参数
     */
    protected void initParms(Intent intent) {

    }

    /**
     * 加载View组件
     */
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * 加载监听器
     */
    protected void setListener() {

    }

    /**
     * 加载数据
     */
    protected void initData() {

    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is assigned; an
     * unknown id gives null.
     */
    protected <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    /**
     * 设置状态栏透明
     */
    private void steepStatusBar() {
        // FLAG_TRANSLUCENT_STATUS needs API 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBar = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.getStatusBarHeight(this));
            statusBar.setLayoutParams(layoutParams);
            setStatusBarBgColor(defaultStatusBarColor);
            mRootView.addView(statusBar);
        } else {
            // Clearing the flag keeps setStatusBarBgColor and subclasses from touching the null
            // statusBar.
            isSteepStatusBar = false;
        }

        // Runs on every SDK level and replaces all system UI flags: dark status bar icons, content
        // drawn under the status bar, with the spacer pushing it down.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    protected void showToast(String s) {
        ToastUtil.showToast(s);
    }

}
