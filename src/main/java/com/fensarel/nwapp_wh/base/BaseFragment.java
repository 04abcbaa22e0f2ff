/*
 * Base fragment with lazy loading. onCreateView inflates the layout from getLayoutResourceId,
 * passes the arguments to initData(Bundle), calls initView, marks the fragment prepared, calls
 * setListener, then tries onVisibleToUser. onLazyLoad runs only when the view is prepared and
 * setUserVisibleHint has marked the fragment visible, so whichever of the two happens second
 * triggers it. The no-argument initData runs on every onStart.
 */
package com.fensarel.nwapp_wh.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp_wh.util.ToastUtil;

public abstract class BaseFragment extends Fragment {
    protected String TAG = "BaseFragment";
    protected View mView;
    protected FragmentActivity mActivity;
    protected boolean mIsVisible;
    /**
     * Set only after initView, so onLazyLoad never runs before the views exist.
     */
    protected boolean mIsPrepare = false;//是否准备就绪

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutResourceId(), container, false);
        initData(getArguments());
        initView();
        mIsPrepare = true;
        setListener();
        onVisibleToUser();
        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }


    protected void initData() {
    }

    protected void initData(Bundle bundle) {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    protected <T extends View> T $(int id) {
        // Returns null before onCreateView has inflated the view.
        return mView == null ? null : (T) mView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    /**
     * Fragment切换后并且view已经初始化时调用的方法
     */
    protected void onVisibleToUser() {
        // For example, if the hint turns true before the view exists, nothing loads; onCreateView
        // then calls this again and the load runs. The load runs again each time the hint turns
        // true while the fragment is prepared.
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {
    }


    public abstract int getLayoutResourceId();

    public void showToast(String text) {
        ToastUtil.showToast(text);
    }
}
