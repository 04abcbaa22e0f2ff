/*
 * Declares the Retrofit endpoints the app uses to fetch weather imagery and observation data:
 * radar, satellite and shared live pictures, numerical forecast images and grid files, aerosol,
 * station live values and time series, traffic weather, wind, lightning and weather maps. Almost
 * every method is a GET whose arguments become query parameters on a path resolved against the
 * Retrofit base URL. The intranet variants of getAnion and getPeriodTimeData use absolute URLs
 * instead, which replace the base URL, and they take a per-call header map. getToken posts a
 * TokenBean to an absolute auth URL. Several names are overloaded, so the argument list, not the
 * name, selects the path and parameters.
 */
package com.fensarel.nwapp_wh.net.api;

import com.fensarel.nwapp_wh.bean.LightningDetectionBean;
import com.fensarel.nwapp_wh.bean.TokenBean;
import com.fensarel.nwapp_wh.bean.TokenResponse;
import com.fensarel.nwapp_wh.bean.WindCwpResponse;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.live.ArtProductResponse;
import com.fensarel.nwapp_wh.bean.live.LivePeriodData;
import com.fensarel.nwapp_wh.bean.live.LivePictureNewResponse;
import com.fensarel.nwapp_wh.bean.live.LivePictureResponse;
import com.fensarel.nwapp_wh.bean.live.TrafficData;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_wh.bean.observestation.AerosolResultData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveData;
import com.fensarel.nwapp_wh.bean.observestation.StaLiveDataFilter;
import com.fensarel.nwapp_wh.bean.tile.LiveImageBean;
import com.fensarel.nwapp_wh.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_wh.bean.tile.RadarNewResponse;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.bean.tile.SateResponse;
import com.fensarel.nwapp_wh.number_forecast.ForecastFhourBean;
import com.fensarel.nwapp_wh.number_forecast.ForecastNewDataBean;
import com.fensarel.nwapp_wh.number_forecast.GridForecastDialogResponse;
import com.fensarel.nwapp_wh.number_forecast.GridValueResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method describes one HTTP request: calling it only builds a Call, and nothing is sent until
 * that Call is executed synchronously or enqueued. A Call can run only once, so retries or
 * repeated refreshes need clone() or a fresh method call. Query arguments that are null are left
 * out of the URL. The int page and size arguments are primitives and always appear. The first
 * listRadar form takes its page and size as literals in the path string instead of as arguments.
 */
public interface TileService {

    /**
     * Looks up one service product by catalog and name. The body is decoded straight into
     * LivePictureNewResponse rather than a PageResult, so no paging arguments exist here. Passing
     * null for either argument drops that query parameter instead of sending an empty value.
     */
    @GET("serviceproduct/product")
    Call<LivePictureNewResponse> product(@Query("catalog") String catalog, @Query("name") String name);

    /**
     * 雷达组合反射率图片，固定取第一页的十张
     *
     * @param datetime 时间 2021-01-07 02:15:00
     * @return PageResult<RadarResponse>
     */
    @GET("tile/radar/getimg?element=CR&page=0&size=10")
    Call<PageResult<RadarResponse>> listRadar(@Query("datetime") String datetime);

    /**
     * @param element echo_quality echo_type
     * @param height  高度
     * @param region  区域
     * @param page    页码
     * @param size    页大小 就是多少张图片
     */
    @GET("tile/radar/img")
    Call<PageResult<RadarResponse>> listRadar(@Query("element") String element,
                                              @Query("height") String height,
                                              @Query("region") String region,
                                              @Query("page") int page,
                                              @Query("size") int size);

    /**
     * @param element 主分类 DBZ_V1_RRIN
     * @param region  子分类 chinasevere
     * @param page    页码
     * @param size    页大小 就是多少张图片
     * @param angle   仰角
     * @return PageResult
     */
    @GET("tile/radar/getRadarImage")
    Call<PageResult<RadarResponse>> listRadarImage(@Query("element") String element,
                                                   @Query("region") String region,
                                                   @Query("page") int page,
                                                   @Query("size") int size,
                                                   @Query("angle") String angle);

    /**
     * @param sateName 区域
     * @param channel  类型
     * @param page     页码
     * @param size     页大小
     * @return PageResult
     */
    @GET("tile/sate/img")
    Call<PageResult<SateResponse>> listSate(@Query("page") int page,
                                            @Query("size") int size,
                                            @Query("sateName") String sateName,
                                            @Query("channel") String channel);


    /**
     * 获取共享图像
     *
     * @param type    分析实况：A，卫星：B，雷达：C
     * @param element 图形分类
     * @param page    页码
     * @param size    页大小 就是多少张图片
     * @return PageResult
     */
    @GET("tile/livepicture/img")
    Call<PageResult<LivePictureResponse>> livePictureImage(@Query("type") String type,
                                                           @Query("element") String element,
                                                           @Query("page") int page,
                                                           @Query("size") int size);


    /**
     * 天气实况
     * 传 datetime 时间是为了取出这天的图片
     *
     * @param datetime 需要时间
     * @return PageResult
     */
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImg(@Query("datetime") String datetime);


    /**
     * 气象要素即时监测
     *
     * @param type     类型
     * @param element  要素
     * @param datetime 时间
     * @return PageResult
     */
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImgs(@Query("type") String type,
                                                     @Query("element") String element,
                                                     @Query("datetime") String datetime);


    /**
     * 雷达实况
     *
     * @param type     类型
     * @param element  要素
     * @param datetime 时间
     * @param page     页码
     * @param size     页大小
     * @return PageResult
     */
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<LivePictureResponse>> getDayImgs(@Query("type") String type,
                                                     @Query("element") String element,
                                                     @Query("datetime") String datetime,
                                                     @Query("page") int page,
                                                     @Query("size") int size);


    /**
     * 预报图
     *
     * @param type     类型
     * @param element  要素
     * @param fhour    预报时效
     * @param filetime 时间 比如 2021031112
     */
    @GET("tile/numforecast/singleImage")
    Call<NumForecastResponse> singleImage(@Query("type") String type,
                                          @Query("element") String element,
                                          @Query("fhour") String fhour,
                                          @Query("filetime") String filetime);


    /**
     * 获取气溶胶数据
     *
     * @param dateTime 气溶胶 时间
     * @return Call<AerosolResultData>
     */
    @GET("current/live/aerosol")
    Call<AerosolResultData> getAerosol(@Query("dateTime") String dateTime);


    /**
     * 数值预报 实时预报数据
     *
     * @param element 类型
     * @param company 单位气象台
     * @return ForecastNewDataBean
     */
    @GET("forecast/forecastData/getNewestForecastTime")
    Call<ForecastNewDataBean> getNewestForecastTime(@Query("element") String element,
                                                    @Query("intervaltime") String intervaltime,
                                                    @Query("company") String company);



    /**
     * @param element:      类型
     * @param qbHour:       num
     * @param forecastTime: 预报时间
     * @param intervaltime: 时间间隔
     * @param validtime:    有效时间
     * @param company:      单位气象台
     * @return Call<ForecastFhourBean>
     */
    @GET("forecast/forecastData/getGridFilePath")
    Call<ForecastFhourBean> getGridFilePath(@Query("element") String element,
                                            @Query("qbHour") String qbHour,
                                            @Query("forecastTime") String forecastTime,
                                            @Query("intervaltime") String intervaltime,
                                            @Query("validtime") String validtime,
                                            @Query("company") String company);


    /**
     * @param company:      单位气象台。NW-宁夏回族自治区气象台，WH-湖北省气象台
     * @param element:      类型：T，RH，PRE
     * @param forecastTime: 预报时间
     * @param intervaltime: 间隔时间（小时）
     * @param qbTime:       qbtime
     * @param validtime:    有效时间
     * @return Call<ForecastFhourBean>
     */
    @GET("forecast/forecastData/getGridFilePathAndTimeIndex")
    Call<ForecastFhourBean> getGridFilePathAndTimeIndex(@Query("company") String company,
                                                        @Query("element") String element,
                                                        @Query("forecastTime") String forecastTime,
                                                        @Query("intervaltime") String intervaltime,
                                                        @Query("qbTime") String qbTime,
                                                        @Query("validtime") String validtime);


    /**
     * 单网格气象时间序列
     *
     * @param forecastTime 预报时间
     * @param lat          纬度
     * @param lon          经度
     * @return GridForecastDialogResponse
     */
    @GET("forecast/allOneHourGrid")
    Call<GridForecastDialogResponse> allOneHourGrid(@Query("forecastTime") String forecastTime,
                                                    @Query("lat") double lat,
                                                    @Query("lon") double lon);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("forecast/forecastData/gridTailor")
    Call<GridValueResponse> forecastDataTailor(@Body RequestBody range);


    /**
     * 气象时间序列
     *
     * @param staid     站号
     * @param dataType  数据类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @GET("current/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@Query("staid") String staid,
                                           @Query("dataType") String dataType,
                                           @Query("startTime") String startTime,
                                           @Query("endTime") String endTime);


    /**
     * 实时预报 返回的是定位获取图片的经纬度
     *
     * @param areacode 区域 hb 为湖北 nw 为宁夏
     * @param element  类型
     * @param stime    开始时间
     * @param etime    结束时间
     * @param type     类型
     * @param size     数量
     * @return List<LiveImageBean>
     */
    @GET("tile/livePictureTotal/getImagePath")
    Call<List<LiveImageBean>> getImagePath(@Query("areacode") String areacode,
                                           @Query("element") String element,
                                           @Query("stime") String stime,
                                           @Query("etime") String etime,
                                           @Query("type") String type,
                                           @Query("size") String size);


    /***
     * 得到亚湿数据
     */
    @GET("current/live/staLiveData")
    Call<StaLiveData> getAnion(@Query("areaType") String areaType,
                               @Query("dataType") String dataType,
                               @Query("dateTime") String dateTime,
                               @Query("element") String element);

    /***
     * 得到筛选类型亚湿数据
     */
    @GET("current/live/staLiveData_filter")
    Call<StaLiveDataFilter> staLiveDataFilter(@Query("areaType") String areaType,
                                              @Query("dataType") String dataType,
                                              @Query("dateTime") String dateTime,
                                              @Query("element") String element);

    /**
     * 得到亚湿数据 内网版本
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @GET("http://203.0.113.1:8763/nwcurrent/live/staLiveData")
    Call<StaLiveData> getAnion(@HeaderMap Map<String, String> headers,
                               @Query("areaType") String areaType,
                               @Query("dataType") String dataType,
                               @Query("dateTime") String dateTime,
                               @Query("element") String element);

    /**
     * 卫星业务应用 生态监测
     */
    @GET("current/artProduct/init")
    Call<ArtProductResponse> artProduct(@Query("type") String type,
                                        @Query("element") String element,
                                        @Query("filetime") String filetime);

    /**
     * 农业业务
     *
     * @param type 1、环境空气质量：aqi  aqi   2、地表温度：lst  lst 3、归一化植被指数：ndvi ndvi 3、雪深vis
     * @param page 页码
     * @param size 页大小
     */
    @GET("tile/jyh/img")
    Call<PageResult<RadarResponse>> getArmyAnalysis(@Query("type") String type,
                                                    @Query("page") int page,
                                                    @Query("size") int size);

    /**
     * Fetches traffic weather for an area at one dateTime. hourType is sent alongside areaType and
     * dataType, and all four values go out as query parameters, with null ones omitted. There is
     * no paging, so the whole reply arrives as one TrafficData.
     */
    @GET("current/live/trafficData")
    Call<TrafficData> getTrafficData(@Query("areaType") String areaType,
                                     @Query("dataType") String dataType,
                                     @Query("hourType") String hourType,
                                     @Query("dateTime") String dateTime);


    /**
     * Time-series counterpart of getTrafficData: it is keyed by a single sid instead of an area
     * and covers the startTime to endTime range, reusing the dataType and hourType parameters. The
     * range bounds are passed as plain strings, so their format must match what the endpoint
     * parses. Nothing here checks that startTime comes before endTime.
     */
    @GET("current/live/trafficPeriodData")
    Call<TrafficPeriodData> getTrafficDetailData(@Query("sid") String sid,
                                                 @Query("dataType") String dataType,
                                                 @Query("hourType") String hourType,
                                                 @Query("startTime") String startTime,
                                                 @Query("endTime") String endTime);


    /**
     * 气象时间序列 内网版本
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @GET("http://203.0.113.1:8763/nwcurrent/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@HeaderMap Map<String, String> headers,
                                           @Query("staid") String staid,
                                           @Query("dataType") String dataType,
                                           @Query("startTime") String startTime,
                                           @Query("endTime") String endTime);

    /**
     * 气象时间序列查询接口
     *
     * @param staid     站号
     * @param dataType  数据类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param element   要素
     */
    @GET("current/live/getPeriodTimeData")
    Call<LivePeriodData> getPeriodTimeData(@Query("staid") String staid,
                                           @Query("dataType") String dataType,
                                           @Query("startTime") String startTime,
                                           @Query("endTime") String endTime,
                                           @Query("element") String element);


    /**
     * 获取内网接口的 token
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("http://203.0.113.1:8763/auth/auth")
    Call<TokenResponse> getToken(@Body TokenBean bean);

    /**
     * Requests wind data for one time value. The string is passed through unchanged, so formatting
     * it is left to the caller. The reply decodes as a plain WindCwpResponse, not a PageResult.
     */
    @GET("tile/wind/cwpData")
    Call<WindCwpResponse> getWindCwp(@Query("time") String time);

    /**
     * Takes no arguments, so every call requests the same URL, and the current lightning status
     * comes back as a LightningDetectionBean. Because a Call runs only once, refreshing the status
     * means invoking this method again or cloning the previous Call.
     */
    @GET("current/lightingStatus/show")
    Call<LightningDetectionBean> lightingStatus();

    /**
     * Lists numerical forecast images for a type and element pair. It is the paged counterpart of
     * singleImage, which instead pins one fhour and filetime and returns a single
     * NumForecastResponse. page and size are primitives, so both are always sent, and size sets
     * how many images one page carries, as in the other paged image lists.
     */
    @GET("tile/numforecast/img")
    Call<PageResult<NumForecastResponse>> numberForecast(@Query("type") String type,
                                                         @Query("element") String element,
                                                         @Query("page") int page,
                                                         @Query("size") int size);

    /**
     * Hits the same tile/livepicture/img path as livePictureImage, with the same type and element
     * parameters but no page or size. Paging is therefore left to whatever the endpoint does when
     * those parameters are absent.
     */
    @GET("tile/livepicture/img")
    Call<PageResult<LivePictureResponse>> galleryImage(@Query("type") String type,
                                                       @Query("element") String element);

    /**
     * Loads weather maps for a dateTime, narrowed by fgroup and ftype. Unlike the other paged
     * lists, it decodes into RadarNewResponse rather than a PageResult wrapper, even though page
     * and size are sent.
     */
    @GET("current/weatherMap/initPage")
    Call<RadarNewResponse> weatherMapInitPage(@Query("dateTime") String dateTime,
                                              @Query("fgroup") String fgroup,
                                              @Query("ftype") String ftype,
                                              @Query("page") int page,
                                              @Query("size") int size);
}
