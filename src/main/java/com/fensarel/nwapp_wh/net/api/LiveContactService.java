/*
 * Talks to a separate video service, and every method carries an absolute URL that overrides the
 * Retrofit base URL. liveLogin posts a single form-encoded field named params. The list and video
 * calls take a raw Cookie header string from the caller on each request.
 */
package com.fensarel.nwapp_wh.net.api;

import com.fensarel.nwapp_wh.bean.DemandContentList;
import com.fensarel.nwapp_wh.bean.LiveContentList;
import com.fensarel.nwapp_wh.bean.LiveLoginEntity;
import com.fensarel.nwapp_wh.bean.LiveVideoEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getLiveVideo inserts the caller's path after the host without percent-encoding, so a value such
 * as a/b/c keeps its slashes.
 */
public interface LiveContactService {
    /**
     *  用于获取直播列表
     */
    @GET("http://203.0.113.20:8888/api/v1/vrs/liveroom")
    Call<LiveContentList> getLiveList(@Header("Cookie") String params);

    /**
     * 用于获取录播列表
     */
    @GET("http://203.0.113.20:8888/api/v1/vrs/program")
    Call<DemandContentList> getDemandList(@Query("starttime") long starttime,
                                          @Query("endtime") long endtime,
                                          @Query("folderid") int folderid,
                                          @Header("Cookie") String cookie);
    /**
     * 用于获取直播,录播视频：
     *  设置 encoded = true 表示不对path编码
     */
    @GET("http://203.0.113.20:8888/{path}")
    Call<LiveVideoEntity> getLiveVideo(@Path(value = "path", encoded = true) String path, @Header("Cookie") String params);

    /**
     * 用于登录
     */
    @FormUrlEncoded
    @POST("http://203.0.113.20:8888/api/v1/vrs/login")
    Call<LiveLoginEntity> liveLogin(@Field("params") String params);

}
