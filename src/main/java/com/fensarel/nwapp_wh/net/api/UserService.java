/*
 * Declares the Retrofit endpoints for account and user-facing features: password and SMS-code
 * login, logout, password reset and change, and module permissions. It also covers token and
 * app-version lookups, phone checks, push-ID updates, feedback upload and history, extra module
 * catalogs, Android publish info and guide images. Most account calls wrap their payload in
 * RestResult, while several others decode straight into their own response types. The login,
 * logout and password calls are POSTs that carry every value as a query parameter rather than in a
 * body.
 */
package com.fensarel.nwapp_wh.net.api;

import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp_wh.base.BookGuide;
import com.fensarel.nwapp_wh.bean.PublishBean;
import com.fensarel.nwapp_wh.bean.UploadResponse;
import com.fensarel.nwapp_wh.bean.response.UpDateResponse;
import com.fensarel.nwapp_wh.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp_wh.bean.user.FeedbackHistoryResponse;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.bean.user.ResetPwdEntity;
import com.fensarel.nwapp_wh.bean.user.UserEntity;
import com.fensarel.nwapp_wh.bean.user.UserExtraModelBean;
import com.fensarel.nwapp_wh.bean.user.VisitLogEntity;
import com.fensarel.nwapp_wh.net.RestResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each method builds a single-use Call that sends nothing until it is executed or enqueued.
 * changePassword and changeSignPassword declare the same path and the same three parameters, so
 * either name produces an identical request.
 */
public interface UserService {
    /**
     * Signs in with username and password and passes deviceid with them. The UserEntity arrives
     * inside RestResult, the same wrapper used by verifyLogin and changePassword. Null arguments
     * are left out of the query string.
     */
    @POST("customer/city/sign/accountPasswordLogin")
    Call<RestResult<UserEntity>> typeLogin(@Query("username") String username,
                                           @Query("password") String password,
                                           @Query("deviceid") String deviceid);


    /**
     * 退出登录
     */
    @POST("customer/city/sign/logout")
    Call<RestResult<VisitLogEntity>> logout(@Query("username") String username,
                                   @Query("deviceid") String deviceid);


    /**
     * 重置密码
     */
    @POST("customer/city/sign/resetPassword")
    Call<RestResult<ResetPwdEntity>> resetPassword(@Query("username") String username);

    /**
     * 更改密码
     */
    @POST("customer/city/sign/changePassword")
    Call<RestResult<UserEntity>> changePassword(@Query("username") String username,
                                                @Query("password") String password,
                                                @Query("newPassword") String newPassword);
    /**
     * 更改密码
     */
    @POST("customer/city/sign/changePassword")
    Call<RestResult<UserEntity>> changeSignPassword(@Query("username") String username,
                                                @Query("password") String password,
                                                @Query("newPassword") String newPassword);

    /**
     * 验证码
     */
    @POST("customer/message/verify")
    Call<RestResult<String>> verify(@Query("phoneNum") String phoneNum);

    /**
     * 验证码登入
     * @param phoneNum 电话号码
     * @param deviceid 设备ID 推送ID
     * @param deptype 设备类型 安卓 苹果
     */
    @POST("customer/message/verifyCityLogin")
    Call<RestResult<UserEntity>> verifyLogin(@Query("phoneNum") String phoneNum,
                                             @Query("deviceid") String deviceid,
                                             @Query("deptype") String deptype);

    /**
     * 获取用户所拥有的模块权限列表
     * @param userId userid
     * @return RestResult<List<ModelBean>> 返回的是json 解析用原来的
     */
    @GET("customer/city/showModel")
    Call<RestResult<List<ModelBean>>> getUserModel(@Query("userId") String userId);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, discarding any
     * path segment in the base URL, unlike the relative paths of the other methods here. userId,
     * appType and version are sent as query parameters, and the token comes back as a String
     * inside RestResult.
     */
    @GET("/api/customer/getToken")
    Call<RestResult<String>> getToken(@Query("userId") String userId,
                                      @Query("appType") String appType,
                                      @Query("version") String version);

    /**
     * Asks for the newest app file for an appType. The reply decodes directly into UpDateResponse,
     * without the RestResult wrapper that most account calls use.
     */
    @GET("customer/appVersion/findNewestFile")
    Call<UpDateResponse> findNewestFile(@Query("appType") String appType);

    /**
     * Posts username and deviceid as query parameters and decodes the reply straight into
     * CheckPhoneEntity, not a RestResult.
     */
    @POST("customer/city/sign/checkPhone")
    Call<CheckPhoneEntity> checkPhone(@Query("username") String username,
                                      @Query("deviceid") String deviceid);

    /**
     * 更新个推ID
     */

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("customer/warn/updatePushInfo")
    Call<JSONObject> updatePushInfo(@Body RequestBody reqBody);




    /**
     * 反馈功能
     */
    @Multipart
    @POST("tile/infoFeedBack")
    Call<UploadResponse> uploadLicense(@Part MultipartBody.Part aImg,
                                       @Part MultipartBody.Part aVideo,
                                       @Query("username") String userName,
                                       @Query("phone") String userPhone,
                                       @Query("description") String description);

    /**
     * 反馈历史
     * @param userName 用户名
     */
    @GET("tile/listFeedBackHistory")
    Call<FeedbackHistoryResponse> listFeedBackHistory(@Query("userName") String userName);

    /**
     * 用户额外选择的模块，展示的是卫星应用，实景看图，气象预报，空天地一体化，地面观测产品
     * @param catalog 参数填 : 目录
     */
    @GET("serviceproduct/findByCatalogLike")
    Call<List<UserExtraModelBean>> findByCatalogLike(@Query("catalog") String catalog);


    /**
     * 应用商店的接口，返回安卓包的发布信息
     */
    @GET("web/app_publish_android.json")
    Call<List<PublishBean>> appPublishAndroid();





    /**
     * 选择区域并获取引导图片
     * @return BookGuide
     */
    @GET("customer/listGuide")
    Call<BookGuide> listGuide();




}
