/*
 * Callback for the push-info update that only logs: the JSON result on success, and the call after
 * the base failure handling; onComplete defers wholly to the base.
 */
package com.fensarel.nwapp_wh.wh

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.fensarel.nwapp_wh.net.DefaultCallBack
import retrofit2.Call

class UpdatePushInfoCallBack : DefaultCallBack<JSONObject>() {
    override fun onSuccess(result: JSONObject?) {
        Log.e("test", "updatePushInfo:$result")
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onFail(call: Call<JSONObject>?, t: Throwable?) {
        super.onFail(call, t)
        Log.e("test", "updatePushInfo:$call")
    }
}
