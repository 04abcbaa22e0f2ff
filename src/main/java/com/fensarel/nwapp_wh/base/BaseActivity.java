/*
 * Base activity that builds every screen inside a vertical LinearLayout root: first an optional
 * view that fills the status bar area, then the subclass layout given by its resource id.
 * attachBaseContext fixes the font scale at 1, so text size ignores the system setting. onCreate
 * inflates the layout, moves its background onto the root, and then calls initParms, initView,
 * setListener and initData in that order. This lets subclasses read Intent data before they build
 * views and load data last. Subclasses such as BaseToolBarActivity insert further views into
 * mRootView by index.
 */
package com.fensarel.nwapp_wh.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built from the runtime class, so each subclass gets its own simple name as its tag.
     */
    protected final String TAG = this.getClass().getSimpleName();
    public static final int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#4189ff");


    //在屏幕上增加一个用于填充状态栏的View
    protected View statusBar;
    //根布局
    protected LinearLayout mRootView;
    private int resId;
    protected boolean isSteepStatusBar;
    private int defaultStatusBarColor;
    protected View mView;

    public BaseActivity(int resId) {
        // A subclass that passes only a layout gets the immersive status bar and the default
        // color.
        this(resId, true);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar) {
        this(resId, isSteepStatusBar, DEFAULT_STATUS_BAR_COLOR);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar, int defaultStatusBarColor) {
        this.resId = resId;
        this.isSteepStatusBar = isSteepStatusBar;
        this.defaultStatusBarColor = defaultStatusBarColor;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    //以下代码修改字体大小不跟随系统字体大小改变而改变
    private static Context getConfigurationContext(Context context) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // A context built with fontScale set to 1 renders sp-sized text at its nominal size,
        // whatever font scale the system uses.
        configuration.fontScale = 1;
        return context.createConfigurationContext(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = new LinearLayout(this);
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setOrientation(LinearLayout.VERTICAL);

        // The status bar view is added before the content, so it sits at index 0 at the top of the
        // root.
        if (isSteepStatusBar) {
            //设置状态栏沉浸以及亮体验，状态栏的backgroud设置为背景
            steepStatusBar();
        }


        // mRootView is passed as the parent so the layout params resolve, but attachToRoot is
        // false, so the view is added by hand after the status bar.
        mView = LayoutInflater.from(this).inflate(resId, mRootView, false);
        mRootView.setBackgroundDrawable(mView.getBackground());//把背景提到根视图,为了能拉伸背景图
        // The root now draws the background behind both the status bar and the content. Clearing
        // the child's copy stops it being drawn twice.
        mView.setBackgroundResource(0);
        mRootView.addView(mView);
        setContentView(mRootView);

        //这里顺序有一定的要求：child在initParams中设置参数，调用initView获取控件，设置监听等之后initData加载数据
        initParms(getIntent());
        initView(savedInstanceState);
        setListener();
        initData();
    }

    /**
     * 设置statusBar背景色,默认为#4189ff的蓝色背景
     */
    protected void setStatusBarBgColor(int bgColor) {
        // statusBar exists only in immersive mode, so in any other mode the call is ignored.
        if (isSteepStatusBar) {
            statusBar.setBackgroundColor(bgColor);
        } else {
            //DO NOTHING
        }
    }

    protected void initData() {
    }

    /**
     * 获取意图参数
     */
    protected void initParms(Intent parms) {
    }

    protected void initView(Bundle bundle) {
    }

    /**
     * 设置监听
     */
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    public  void setBackGroundResource(int resid){
        mRootView.setBackgroundResource(resid);
    }
    public  void setBackGround(Drawable drawable){
        mRootView.setBackgroundDrawable(drawable);
        // A transparent status bar lets the new root background show through behind it.
        setStatusBarBgColor(Color.TRANSPARENT);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException at the
     * assignment in the caller.
     */
    protected <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    protected void showToast(String text) {
        ToastUtil.showToast(text);
    }

    //设置状态栏沉浸模式
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//如果系统版本
            // With a translucent status bar, content draws under it. The filler view below, sized
            // to the status bar height, pushes the real content down.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            statusBar = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Utils.getStatusBarHeight(this));
            statusBar.setLayoutParams(lp);
            //设置状态栏背景色
            setStatusBarBgColor(defaultStatusBarColor);
            mRootView.addView(statusBar);
        } else {
            // On older versions no filler view is made, so the flag is cleared and later code such
            // as setStatusBarBgColor skips statusBar.
            isSteepStatusBar = false;
        }

    }

    public boolean isSteepStatusBar() {
        return isSteepStatusBar;
    }

    public void setSteepStatusBar(boolean steepStatusBar) {
        // Only the flag changes here. The filler view is created or skipped once, in onCreate.
        isSteepStatusBar = steepStatusBar;
    }
}
