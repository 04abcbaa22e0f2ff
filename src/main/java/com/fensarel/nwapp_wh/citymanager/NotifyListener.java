package com.fensarel.nwapp_wh.citymanager;

/**
 * Set on the adapter; called when the default (first) city changed, e.g. because it was deleted.
 */
public interface NotifyListener {
    void onChanged();
}
