/*
 * Two dynamic-URL GET calls return raw bodies; the caller's full URL replaces the base, and the
 * caller must read the stream.
 */
package com.fensarel.nwapp_wh.net.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {

    /**
     * 提供动态设置url的方式，下载Pdf
     */

    @GET
    Call<ResponseBody> getPdf(@Url String url);

    /**
     * 提供动态设置url的方式，下载apk
     */
    @GET
    Call<ResponseBody> getApk(@Url String url);


}
