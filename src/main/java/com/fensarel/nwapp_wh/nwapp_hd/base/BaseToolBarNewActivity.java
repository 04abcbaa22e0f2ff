/*
 * Builds a plain LinearLayout title bar from layout_toolbar_white_new and inserts it into
 * BaseActivity's root column, after the status bar spacer and before the content. Unlike an action
 * bar, it is not registered with the support library. Before BaseActivity builds anything, the
 * window gets a transparent status bar colour and layout flags that let content draw under it. The
 * title is set from the constructor's string resource, and the back icon calls a replaceable
 * OnBackListener that finishes by default.
 */
package com.fensarel.nwapp_wh.nwapp_hd.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.fensarel.nwapp_wh.R;

public abstract class BaseToolBarNewActivity extends BaseActivity{

    protected LinearLayout toolbar;
    public TextView title;
    public TextView subtitle;
    protected CheckBox cbCheck;
    public TextView tvDownload;
    private boolean isBlueToolbar;
    private int mTitleResId;
    /**
     * Default back action finishes the activity; setOnBackListener replaces it.
     */
    private OnBackListener onBackListener = new OnBackListener() {
        @Override
        public void onBack(View v) {
            finish();
        }
    };

    private int getToolbarLayoutId() {
        return R.layout.layout_toolbar_white;
    }

    public BaseToolBarNewActivity(@LayoutRes int resId, int mTitleResId) {
        super(resId, true);
        this.mTitleResId = mTitleResId;
        isBlueToolbar = false;
        isSteepStatusBar = true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate; the later setSystemUiVisibility in steepStatusBar replaces
        // these flags, while the transparent colour set here stays.
        setLightStatusBar();
        super.onCreate(savedInstanceState);
    }

    private void setLightStatusBar() {
        // Window.setStatusBarColor needs API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));// 设置透明状态栏
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Inflating with a null parent drops the layout file's root layout_ attributes; addView
        // then gives it the vertical LinearLayout defaults (full width, wrap height).
        toolbar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_toolbar_white_new, null);
        initToolBar();
        setToolbarListener();
        if (isSteepStatusBar) {
            // Matches the spacer to the title bar's background; statusBar exists only when the
            // spacer was created.
            statusBar.setBackgroundDrawable(toolbar.getBackground());
        }
        // Index 1 sits after the spacer and before the content; index 0 when there is no spacer.
        mRootView.addView(toolbar, isSteepStatusBar ? 1 : 0);
    }

    private void initToolBar() {
        this.title = (TextView) this.toolbar.findViewById(R.id.title);
        // The subtitle keeps whatever visibility the layout gives it until setSubtitle is called.
        this.subtitle = (TextView) this.toolbar.findViewById(R.id.subtitle);
        String titleStr = this.getString(this.mTitleResId);
        this.title.setText(titleStr);
    }

    protected void setToolbarListener() {
        this.toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener field is read on each click, so replacing it later still works.
                BaseToolBarNewActivity.this.onBackListener.onBack(v);
            }
        });
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        this.title.setText(resId);
    }

    public void setSubtitle(String subtitle) {
        // Null or empty text hides the subtitle.
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitle.setText(subtitle);
            this.subtitle.setVisibility(View.VISIBLE);
        } else {
            this.subtitle.setVisibility(View.GONE);
        }
    }

    public CharSequence getToolBarTitle() {
        return title.getText();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setToolbarBlue(boolean bool) {
        this.isBlueToolbar = bool;
    }

    public interface OnBackListener {
        void onBack(View v);
    }

    protected void setToolBarBgColor(int color) {
        if (isSteepStatusBar) {
            setStatusBarBgColor(color);
        }
        // The spacer follows the colour only when present; the title bar is always recoloured.
        toolbar.setBackgroundColor(color);
    }

    public String getSubtitle() {
        return subtitle.getText().toString();
    }

    /**
     * 状态栏是否设置透明
     */
    protected void setStatusBarTransparent(boolean isTransparent) {
        // Affects the layout only before onCreate; false then skips the spacer and puts the title
        // bar first.
        isSteepStatusBar = isTransparent;
    }

}
