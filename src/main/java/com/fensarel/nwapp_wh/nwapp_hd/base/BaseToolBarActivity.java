/*
 * Adds a toolbar row to BaseActivity's root column during initView. The row goes between the
 * status bar spacer and the screen content, and it is registered as the support action bar with
 * the built-in title hidden. The title comes from the string resource passed to the constructor.
 * The back icon calls a replaceable OnBackListener, which finishes the activity by default. The
 * title and subtitle setters work only after initView, because the TextViews are found there.
 */
package com.fensarel.nwapp_wh.nwapp_hd.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.fensarel.nwapp_wh.R;

public abstract class BaseToolBarActivity extends BaseActivity {

    protected Toolbar toolbar;
    public TextView title;
    public TextView subtitle;
    protected CheckBox cbCheck;
    public TextView tvDownload;
    private boolean isBlueToolbar;
    private int mTitleResId;
    /**
     * Default back action closes the activity; setOnBackListener swaps it out.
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

    public BaseToolBarActivity(@LayoutRes int resId, int mTitleResId) {
        super(resId);
        this.mTitleResId = mTitleResId;
        // setToolbarBlue only changes the inflated layout if called before onCreate reaches
        // initView.
        isBlueToolbar = false;
        isSteepStatusBar = true;
    }

    public BaseToolBarActivity(@LayoutRes int resId, int mTitleResId, int defaultStatusBarColor) {
        super(resId, true, defaultStatusBarColor);
        this.mTitleResId = mTitleResId;
        isBlueToolbar = false;
        isSteepStatusBar = true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (isBlueToolbar) {
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.layout_toolbar, null);
        } else {
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.layout_toolbar_white, null);
        }
        initToolBar();
        setToolbarListener();
        if (isSteepStatusBar) {
            // Copies the toolbar's background onto the spacer so the status bar area matches the
            // toolbar.
            statusBar.setBackgroundDrawable(toolbar.getBackground());
        }
        // Index 1 places the toolbar after the spacer (child 0) and before the content; without a
        // spacer it goes first.
        mRootView.addView(toolbar, isSteepStatusBar ? 1 : 0);
        setSupportActionBar(toolbar);
        // The framework title is hidden because the layout's own title TextView shows it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initToolBar() {
        this.title = (TextView) this.toolbar.findViewById(R.id.title);
        // getString throws Resources.NotFoundException if mTitleResId is not a string resource.
        String titleStr = this.getString(this.mTitleResId);
        this.title.setText(titleStr);
        this.subtitle = (TextView) this.toolbar.findViewById(R.id.subtitle);
        // Subtitle and download label start hidden; setSubtitle makes the subtitle visible.
        this.subtitle.setVisibility(View.GONE);
        this.tvDownload = (TextView) this.toolbar.findViewById(R.id.tv_download);
        this.tvDownload.setVisibility(View.GONE);
        this.cbCheck = (CheckBox) this.toolbar.findViewById(R.id.cb_check);
    }

    protected void setToolbarListener() {
        this.toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The field is read at click time, so a listener set after initView still takes
                // effect.
                BaseToolBarActivity.this.onBackListener.onBack(v);
            }
        });
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Writes into the toolbar TextView instead of the Activity's own title.
     */
    @Override
    public void setTitle(int resId) {
        this.title.setText(resId);
    }

    public void setSubtitle(String subtitle) {
        // Null or empty text hides the subtitle instead of showing a blank line.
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
        // The spacer is repainted only when present; the toolbar always is.
        toolbar.setBackgroundColor(color);
    }

    public String getSubtitle() {
        // Returns the stored text even while the subtitle is hidden.
        return subtitle.getText().toString();
    }

    /**
     * 状态栏是否设置透明
     */
    protected void setStatusBarTransparent(boolean isTransparent) {
        // Changes the layout only if set before onCreate, for example from a subclass constructor;
        // false then leaves out the spacer and puts the toolbar at index 0.
        isSteepStatusBar = isTransparent;
    }

}
