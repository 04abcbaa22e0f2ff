/*
 * Callback through which the adapter reports that stored city data changed.
 */
package com.fensarel.nwapp_wh.citymanager;

public interface DBObserverListener {
    /*************************************************
     * 功   能：数据库数据变化时回调
     *************************************************/
    void onDBDataChanged();
}
