/*
 * Abstract fragment base that makes each subclass supply its display title string.
 */
package com.fensarel.nwapp_wh.nwapp_hd.base;

import com.fensarel.nwapp_wh.base.BaseFragment;

public abstract class BaseTitledFragment extends BaseFragment {

    /**
     * 返回用于展示的文字
     */
    public abstract String getTitle();

}
