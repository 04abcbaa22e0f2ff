package com.fensarel.nwapp_wh.wh

import com.fensarel.nwapp_wh.bean.MetroWarnReponse
import com.fensarel.nwapp_wh.net.DefaultCallBack

/**
 * Hands the warnings in force to the dashboard: they become its warnList and fill the warning list.
 */
class OnSuccessWarnCallback(private val fragment: WHFragmentNew) : DefaultCallBack<List<MetroWarnReponse>>() {
    override fun onSuccess(result: List<MetroWarnReponse>?) {
        fragment.warnList = ArrayList(result ?: emptyList())
        fragment.addTopMap(fragment.warnList)
    }
}
