/*
 * Wraps the forecast-side HTTP calls: point forecasts by latitude and longitude, a daily text
 * message by city, environment guidance and model data, warning queries, a grid contour image
 * request, forecast-correction colour spots and event reminders. Most paths are relative to the
 * Retrofit base URL. getArmy3hData instead carries an absolute URL that bypasses the base, and
 * downloadFileWithDynamicUrlSync takes the whole URL from the caller. Fixed query values written
 * into a GET path are sent together with the @Query arguments. The environment guide and pattern
 * calls decode into maps nested two string keys deep, with each inner value holding the bean list.
 */
package com.fensarel.nwapp_wh.net.api;

import com.fensarel.nwapp_wh.army.entity.Army3hEntity;
import com.fensarel.nwapp_wh.bean.ForecastImageProduct;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.forecast.HbtForecast;
import com.fensarel.nwapp_wh.bean.forecast.HbtPattern;
import com.fensarel.nwapp_wh.bean.forecast.HbtWrfCamq;
import com.fensarel.nwapp_wh.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_wh.bean.forecast.Message;
import com.fensarel.nwapp_wh.bean.forecast.MessageDay;
import com.fensarel.nwapp_wh.bean.live.XYColor;
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday;
import com.fensarel.nwapp_wh.bean.response.ImageResponse;
import com.fensarel.nwapp_wh.bean.response.LastServer;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 获取预报产品
 */
public interface ForecastService {

    /**
     * 获取预报产品图片
     */
    @GET("forecast/forecastPicture/list")
    Call<List<WHForecastImageProduct>> forecastPicture(@Query("areaCode") String code, @Query("dataType") String type);


    /**
     * 获取预报产品地址
     */
    @GET("forecast/forecastImageProduct/getForecastImageProduct")
    Call<ForecastImageProduct> getForecastImageProduct(@Query("areaCode") String code);

    /**
     * 获取本站逐小时的天气预报信息
     */
    @GET("forecast/oneHourGrid")
    Call<HourGridMessage> hour(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * 获取本站未来一小时天气预报详情
     */
    @GET("forecast/oneHourWeather")
    Call<HourGridMessage> oneHourWeather(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * 武汉接口，获取本站逐日的天气预报信息
     */
    @GET("forecast/wuhanDailyGrid")
    Call<MessageDay> wuhanDailyGrid(@Query("lat") double lat, @Query("lon") double lon, @Query("company") String company);

    /**
     * 武汉接口，获取本站逐小时的天气预报信息
     */
    @GET("forecast/wuHanHourGrid")
    Call<HourGridMessage> wuHanHourGrid(@Query("lat") double lat, @Query("lon") double lon, @Query("company") String company);

    /**
     * 获取本站逐日的天气预报信息
     */
    @GET("forecast/dailyGrid")
    Call<MessageDay> dailyGrid(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * 获取本站逐日的天气预报短信
     */
    @GET("forecast/dailyMsg")
    Call<ResponseBody> dailyMsg(@Query("city") String city);

    /**
     * 获取本站逐小时的天气预报信息
     */
    @GET("forecast/hourGrid")
    Call<Message> hourGrid(@Query("lat") float lat, @Query("lon") float lon);


    /**
     * 通过动态url下载文件
     */
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String urlPath);



    /**
     * 获取陆军气象天气预报
     */
    @GET("http://203.0.113.10:10002/Weather/SWP.aspx?projectname=&calltype=4")
    Call<Army3hEntity> getArmy3hData(@Query("iquery") String code);

    /**
     * 环境指导预报数据接口
     */
    @GET("forecast/hbtGuide")
    Call<Map<String, Map<String, List<HbtForecast>>>> getEnvironmentForecast(@Query("pubTime") String pubTime,
                                                                             @Query("type") String type);

    /**
     * 环境模式数据接口
     */
    @GET("forecast/hbtWrf")
    Call<Map<String, Map<String, List<HbtPattern>>>> getEnvironmentPattern(@Query("pubTime") String pubTime,
                                                                           @Query("type") String type);

    /**
     * 环境模式Cmax数据接口
     */
    @GET("forecast/hbtWrfCmax")
    Call<List<HbtWrfCmax>> getEnvironmentCmax(@Query("pubTime") String pubTime,
                                              @Query("sid") String code);

    /**
     * 环境模式Camq数据接口
     */
    @GET("forecast/hbtWrfCamq")
    Call<List<HbtWrfCamq>> getEnvironmentCamp(@Query("pubTime") String pubTime,
                                              @Query("sid") String code);

    // 预警查询接口
    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime") String startTime
                                            , @Query("endTime") String endTime
                                            , @Query("warnClass") String warnClass
                                            , @Query("warnType") String warnType
                                            , @Query("administrateRank") String administrateRank);

    /**
     * Overload that adds area. Retrofit sends the boolean as the text true or false, so area=true
     * is appended after administrateRank. String arguments passed as null are left out of the
     * query entirely, which lets one overload serve partial filters.
     */
    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime") String startTime
            , @Query("endTime") String endTime
            , @Query("warnClass") String warnClass
            , @Query("warnType") String warnType
            , @Query("administrateRank") String administrateRank
            , @Query("area") boolean area);

    /**
     * Third overload on the same path, filtering only by the time range and effectArea. The three
     * getWarnData overloads differ only in which query names they put on the URL; for example,
     * this one sends startTime, endTime and effectArea with no warnClass.
     */
    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime") String startTime,
                                             @Query("endTime") String endTime,
                                             @Query("effectArea") String effectArea);


    /**
     * The two fixed headers go on every call. Retrofit applies the declared Content-Type to the
     * body in place of any media type the RequestBody was built with, so the caller must fill the
     * body with JSON bytes. The reply is decoded into ImageResponse.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("forecast/forecastData/gridTailorCoutourPic")
    Call<ImageResponse> gridTailorCoutour(@Body RequestBody body);

    // 预报订正接口
    @GET("forecast/xyForecast/xyColorSpotPicture")
    Call<XYColor> xyColorSpotPicture(@Query("dateTime") String startTime,
                                     @Query("element") String endTime,
                                     @Query("forecastTimes") String forecastTimes);

    /**
     * 获取最新的服务
     */
    @GET("serviceproduct/eventReminder/findLastServer")
    Call<LastServer> findLastServer();

    /**
     * 按月日查询历史事件提醒
     */
    @GET("serviceproduct/eventReminder/findAllByMonthday")
    Call<HistoryMonthday> findAllByMonthday();

}
