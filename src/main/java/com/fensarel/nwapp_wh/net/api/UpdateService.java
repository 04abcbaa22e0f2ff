/*
 * Declares one Retrofit GET that fetches UpdateInfo from an absolute URL, bypassing the base URL.
 */
package com.fensarel.nwapp_wh.net.api;

import com.fensarel.nwapp_wh.bean.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateService {

    //升级地址
    @GET("http://203.0.113.1:8082/api/current/checkUpdate")
    Call<UpdateInfo> getUpdateInfo();
}
