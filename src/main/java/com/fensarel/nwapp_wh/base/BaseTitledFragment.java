/*
 * Fragment base that also requires each subclass to supply a title.
 */
package com.fensarel.nwapp_wh.base;

public abstract class BaseTitledFragment extends BaseFragment {
    public abstract String getTitle();
}
