/*
 * Adds a toolbar to the BaseActivity layout. In initView it inflates the toolbar layout, sets the
 * title from the resource given to the constructor, hides the optional controls, wires the back
 * arrow and installs the toolbar as the support action bar. The toolbar goes directly below the
 * status bar filler when one exists. The back arrow calls an OnBackListener, which finishes the
 * activity unless a subclass replaces it. The title and subtitle methods rely on initView having
 * run, because that is where the views are found.
 */
package com.fensarel.nwapp_wh.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fensarel.nwapp_wh.R;

public abstract class BaseToolBarActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView title, subtitle, tvDownload, tvVenueLive, tvHistroyFeedback;
    protected CheckBox cbCheck;
    private OnBackListener onBackListener = new OnBackListener() {
        @Override
        public void onBack(View v) {
            finish();
        }
    };
    private int mTitleResId;

    public BaseToolBarActivity(int layoutResId, int titleResId) {
        // Always requests the immersive status bar, so statusBar exists whenever the platform
        // supports it.
        super(layoutResId, true);
        this.mTitleResId = titleResId;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Inflated with no parent; its layout params come from the LinearLayout when the toolbar
        // is added below.
        toolbar = (Toolbar) LayoutInflater.from(this).inflate(getToolbarLayoutId(), null);
        initToolBar();
        setToolbarListener();
        if (isSteepStatusBar) {
            // The status bar takes the toolbar's background so the two read as one band. This
            // needs the toolbar already inflated.
            statusBar.setBackgroundDrawable(toolbar.getBackground());
        }

        //toolbar放到rootview里，位于状态栏之下
        mRootView.addView(toolbar, isSteepStatusBar?1:0);

        setSupportActionBar(toolbar);
        // The built-in action bar title is hidden because the custom title TextView shows the
        // title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    private void initToolBar() {
        title = toolbar.findViewById(R.id.title);
        title.setText(getString(mTitleResId));
        subtitle = toolbar.findViewById(R.id.subtitle);
        subtitle.setVisibility(View.GONE);

        tvDownload = toolbar.findViewById(R.id.tv_download);
        tvDownload.setVisibility(View.INVISIBLE);

        tvVenueLive = toolbar.findViewById(R.id.tv_venue);
        // tv_venue and tv_history are null-checked because some toolbar layouts leave them out.
        // The other ids are expected in every toolbar layout.
        if (tvVenueLive != null) {
            tvVenueLive.setVisibility(View.GONE);
        }
        cbCheck = toolbar.findViewById(R.id.cb_check);
        cbCheck.setVisibility(View.GONE);
        tvHistroyFeedback = toolbar.findViewById(R.id.tv_history);
        if (tvHistroyFeedback != null) {//一些其他以toolbar作为基调的activity
            tvHistroyFeedback.setVisibility(View.GONE);
        }
    }

    protected void setToolbarListener() {
        toolbar.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set later through
                // setOnBackListener still takes effect.
                onBackListener.onBack(v);
            }
        });
    }

    /**
     * 设置菜单监听
     */
    protected void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener l) {
        toolbar.setOnMenuItemClickListener(l);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setSubtitle(String subtitle) {
        // Both null and empty strings hide the subtitle instead of showing a blank line.
        if (TextUtils.isEmpty(subtitle)) {
            this.subtitle.setVisibility(View.GONE);
        } else {
            this.subtitle.setText(subtitle);
            this.subtitle.setVisibility(View.VISIBLE);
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

    public interface OnBackListener {
        void onBack(View v);
    }

    /**
     * 重写这个方法，返回该Activity的Toolbar布局
     */
    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar;
    }


    /**
     *  修改状态栏和Toolbar的背景色
     */
    protected void setToolBarBgColor(int bgRes){

        // The status bar color changes only when the filler view exists; the toolbar color always
        // changes.
        if (isSteepStatusBar){
            setStatusBarBgColor(bgRes);
        }
        toolbar.setBackgroundColor(bgRes);
    }

    public String getSubtitle() {
        return subtitle.getText().toString();
    }
}
