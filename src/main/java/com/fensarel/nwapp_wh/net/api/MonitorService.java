/*
 * Declares the Retrofit contract the app uses to fetch weather, lightning, hydrology, environment,
 * device and transmission data. Each method describes one HTTP request and returns a Call that the
 * caller runs with execute() or enqueue(). Relative paths resolve against the base URL of the
 * Retrofit instance that builds the proxy. Methods whose annotation holds a full URL go to that
 * host instead. Many endpoints appear twice, once sending areaType and once sending adminCode.
 * Many names are overloaded, so the argument count picks the endpoint or the set of query keys.
 * The interface keeps no state, so its methods can be called in any order.
 */
package com.fensarel.nwapp_wh.net.api;

import com.fensarel.nwapp_wh.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp_wh.army.entity.SpecailElementEntity;
import com.fensarel.nwapp_wh.army.entity.Weather24HDataEntity;
import com.fensarel.nwapp_wh.bean.AutoStationPreSumResponse;
import com.fensarel.nwapp_wh.bean.CompareTempResponse;
import com.fensarel.nwapp_wh.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_wh.bean.MonitorElementEntity;
import com.fensarel.nwapp_wh.bean.MonitorSendDetailEntity;
import com.fensarel.nwapp_wh.bean.MonitorSendRecEntity;
import com.fensarel.nwapp_wh.bean.RainOverlayResponse;
import com.fensarel.nwapp_wh.bean.RestartDeviceResult;
import com.fensarel.nwapp_wh.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_wh.bean.live.ColorMapResponse;
import com.fensarel.nwapp_wh.bean.live.HbtData;
import com.fensarel.nwapp_wh.bean.live.HbtExchange;
import com.fensarel.nwapp_wh.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_wh.bean.live.Message;
import com.fensarel.nwapp_wh.bean.live.PrecipitationData;
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.bean.live.StRiverREntity;
import com.fensarel.nwapp_wh.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_wh.bean.live.ThunderIntenseData;
import com.fensarel.nwapp_wh.bean.live.ThunderStatisInfo;
import com.fensarel.nwapp_wh.bean.live.ThunderThreeData;
import com.fensarel.nwapp_wh.bean.live.TyphoonData;
import com.fensarel.nwapp_wh.bean.live.WaterData;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.bean.main.HistoryToday;
import com.fensarel.nwapp_wh.bean.main.SunRiseMsg;
import com.fensarel.nwapp_wh.bean.response.KeyInformation;
import com.fensarel.nwapp_wh.bean.response.StatisticData;
import com.fensarel.nwapp_wh.bean.station.WeatherStaidData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationResponse;
import com.fensarel.nwapp_wh.virus.EfDeviceDetailData;
import com.fensarel.nwapp_wh.virus.EfDeviceListData;
import com.fensarel.nwapp_wh.virus.EfDeviceWarnResponse;
import com.fensarel.nwapp_wh.virus.VirusStationData;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MonitorService {

    /**
     * 格点天气预报
     *
     * @param lat
     * @param lon
     * @param type
     * @return
     */
    @GET("current/wuHanWeatherGrid")
    Call<Message> wuHanWeatherGrid(@Query("lat") double lat,
                                   @Query("lon") double lon,
                                   @Query("type") String type);

    /**
     * 格点天气预报
     *
     * @param lat
     * @param lon
     * @return
     */
    @GET("current/weatherGrid")
    Call<Message> currentWeatherByLatLon(@Query("lat") double lat,
                                         @Query("lon") double lon);


    /**
     * 当前天气
     *
     * @param lat
     * @param lon
     * @return
     */
    @GET("current/weather")
    Call<Message> getCurrentWeather(@Query("lat") Float lat,
                                    @Query("lon") Float lon);


    /**
     * 环境数据时段查询
     *
     * @param sid
     * @param beginTime
     * @param endTime
     * @param code
     * @return
     */
    @GET("current/hbtExchange/getPeriodData")
    Call<List<HbtExchange>> getHbPeriodData(@Query("sid") String sid,
                                            @Query("startDateTime") String beginTime,
                                            @Query("endDateTime") String endTime,
                                            @Query("type") String code);


    /**
     * 条件查询气象要素数据
     *
     * @param iquery
     * @return
     */
    @GET("http://203.0.113.10:10003/Weather/NWP.aspx?projectname=&calltype=4")
    Call<List<Weather24HDataEntity>> get24hWeatherData(@Query("iquery") String iquery);

    /**
     * 军用要素基本信息
     *
     * @return
     */
    @GET("current/jyh/info")
    Call<SpecailElementEntity> getSpecailElements();

    /**
     * 军用地图要素基本信息
     *
     * @param time
     * @param element
     * @param staId
     * @param isHourData
     * @return
     */
    @GET("current/jyh/getData")
    Call<SpecailElementDataEntity> getSpecialData(@Query("datetime") String time,
                                                  @Query("element") String element,
                                                  @Query("staid") String staId,
                                                  @Query("isHourData") String isHourData);


    /**
     * 雷电数据时段查询
     *
     * @param startTime
     * @param endTime
     * @param province
     * @return
     */
    @GET("current/thunder/timeRange")
    Call<ThunderThreeData> getThreeThunderHourData(@Query("starttime") String startTime, @Query("endtime") String endTime, @Query("province") String province);

    /**
     * 任意时段雷电数据查询
     *
     * @param startTime
     * @param endTime
     * @param province
     * @param city
     * @return
     */
    @GET("current/thunder/getAnyTimeTwoThunderHourData")
    Call<ThunderAdtdData> getAnyTimeTwoThunderHourData(@Query("starttime") String startTime, @Query("endtime") String endTime, @Query("province") String province, @Query("city") String city);

    /**
     * 环境数据获取
     *
     * @param time
     * @param hour
     * @return
     */
    @GET("current/hbtExchange/getSingleData")
    Call<HbtData> getEnvironmentData(@Query("dateTime") String time, @Query("type") String hour);


    /**
     * Queries current/thunder/statisInfo for a time range and province, using the same three
     * lowercase keys (starttime, endtime, province) as the current/thunder/timeRange query above.
     * It returns the same ThunderStatisInfo type as getStastical further down. getStastical
     * filters by staid on current/efdevice/tdli/stastical, while this one filters by province. For
     * example, getStatisInfo("s", "e", null) sends only starttime=s&endtime=e, because the null
     * province is dropped.
     */
    @GET("current/thunder/statisInfo")
    Call<ThunderStatisInfo> getStatisInfo(@Query("starttime") String startTime, @Query("endtime") String endTime, @Query("province") String province);


    /**
     * Overloads getThreeThunderHourData. The two-string form calls
     * current/thunder/getThreeThunderHourData with hour and province, and the three-string form
     * calls current/thunder/timeRange with starttime, endtime and province. Both return
     * ThunderThreeData, so the compiler picks the endpoint only by argument count. Adding or
     * removing an argument in a caller silently switches the server route. For example,
     * getThreeThunderHourData("3", "P") produces
     * current/thunder/getThreeThunderHourData?hour=3&province=P.
     */
    @GET("current/thunder/getThreeThunderHourData")
    Call<ThunderThreeData> getThreeThunderHourData(@Query("hour") String hour, @Query("province") String province);

    /**
     * 雷电数据查询
     *
     * @param hour
     * @param province
     * @return
     */
    @GET("current/thunder/getTwoThunderHourData")
    Call<ThunderAdtdData> getTwoThunderHourData(@Query("hour") String hour, @Query("province") String province);

    /**
     * 行政区划评估图
     *
     * @param areaType
     * @param elementType
     * @param stationType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/colorMap/getAnyTimeData")
    Call<ColorMapResponse> getAnyTimeColorMap(@Query("areaType") String areaType,
                                              @Query("elementType") String elementType,
                                              @Query("stationType") String stationType,
                                              @Query("startTime") String startTime,
                                              @Query("endTime") String endTime);

    /**
     * 行政区划评估图
     *
     * @param areaType
     * @param elementType
     * @param stationType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/colorMap/getAnyTimeData")
    Call<ColorMapResponse> getAnyTimeColorMapByCode(@Query("adminCode") String areaType,
                                                    @Query("elementType") String elementType,
                                                    @Query("stationType") String stationType,
                                                    @Query("startTime") String startTime,
                                                    @Query("endTime") String endTime);

    /**
     * 雷电密度图
     *
     * @param startTime
     * @param endTime
     * @param province
     * @return
     */
    @GET("current/thunder/loadDensityMap")
    Call<ColorMapResponse> loadDensityMap(@Query("startTime") String startTime,
                                          @Query("endTime") String endTime,
                                          @Query("province") String province);

    /**
     * 查询某地区气象数据
     *
     * @param areaType
     * @param stationType
     * @param elementType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeData(@Query("areaType") String areaType,
                                            @Query("stationType") String stationType,
                                            @Query("elementType") String elementType,
                                            @Query("hourType") String hourType,
                                            @Query("startTime") String startTime,
                                            @Query("endTime") String endTime);

    /**
     * Same route and return type as getAnyTimeData, but the first argument goes out under
     * adminCode instead of areaType, even though the Java parameter is still named areaType. For
     * example, getAnyTimeDataByCode("X1", null, "TEM", "1", "s", "e") builds
     * current/auto/getAnyTimeData?adminCode=X1&elementType=TEM&hourType=1&startTime=s&endTime=e.
     * The null stationType is left out of that request. Swapping it for getAnyTimeData changes
     * which key the server reads for the region.
     */
    @GET("current/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeDataByCode(@Query("adminCode") String areaType,
                                                  @Query("stationType") String stationType,
                                                  @Query("elementType") String elementType,
                                                  @Query("hourType") String hourType,
                                                  @Query("startTime") String startTime,
                                                  @Query("endTime") String endTime);

    /**
     * 查询某地区防疫气象数据
     *
     * @param areaType
     * @param stationType
     * @param elementType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/auto/getAnyTimeData/ncov")
    Call<WeatherAnyTimeData> getAnyTimeVirusData(@Query("areaType") String areaType,
                                                 @Query("stationType") String stationType,
                                                 @Query("elementType") String elementType,
                                                 @Query("hourType") String hourType,
                                                 @Query("startTime") String startTime,
                                                 @Query("endTime") String endTime);

    /**
     * 获取地图的字符绘制文件
     *
     * @param areaType
     * @param elementType 要素FDS_TP：蒸发 GST5CM：5CM地温 TEM：温度等
     * @param stationType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/colorMap/getAnyTimeData2Json")
    Call<ContourHuangshiResponse> getAnyTimeColor2MapByCode(@Query("adminCode2Json") String areaType,
                                                            @Query("elementType") String elementType,
                                                            @Query("stationType") String stationType,
                                                            @Query("startTime") String startTime,
                                                            @Query("endTime") String endTime);

    /**
     * Overload of getAnyTimeColor2MapByCode that adds a transparency key. Because transparency is
     * a primitive int, it is always appended, even when it is 0. The five-argument form never
     * sends transparency at all. For example, passing 40 adds &transparency=40 after endTime, and
     * the other five keys stay identical to the shorter overload.
     */
    @GET("current/colorMap/getAnyTimeData2Json")
    Call<ContourHuangshiResponse> getAnyTimeColor2MapByCode(@Query("adminCode2Json") String areaType,
                                                            @Query("elementType") String elementType,
                                                            @Query("stationType") String stationType,
                                                            @Query("startTime") String startTime,
                                                            @Query("endTime") String endTime,
                                                            @Query("transparency") int transparency);

    /**
     * 获取地图的字符绘制文件
     *
     * @param areaType
     * @param elementType 要素FDS_TP：蒸发 GST5CM：5CM地温 TEM：温度等
     * @param stationType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/colorMap/getSingleData2Json")
    Call<ContourHuangshiResponse> getSingle2ColorMapByCode(@Query("adminCode2Json") String areaType,
                                                           @Query("elementType") String elementType,
                                                           @Query("stationType") String stationType,
                                                           @Query("hourType") String hourType,
                                                           @Query("dateTime") String startTime,
                                                           @Query("elementMethod") String endTime);

    /**
     * 获取地图的字符绘制文件
     *
     * @param areaType
     * @param adminCodes
     * @param elementType 要素FDS_TP：蒸发 GST5CM：5CM地温 TEM：温度等
     * @param stationType
     * @param hourType
     * @param startTime
     * @param endTime
     * @param progress
     * @return
     */
    @GET("current/colorMap/getSingleData2Json")
    Call<ContourHuangshiResponse> getSingle2ColorMapByCode(@Query("adminCode2Json") String areaType,
                                                           @Query("adminCode") String adminCodes,
                                                           @Query("elementType") String elementType,
                                                           @Query("stationType") String stationType,
                                                           @Query("hourType") String hourType,
                                                           @Query("dateTime") String startTime,
                                                           @Query("elementMethod") String endTime,
                                                           @Query("transparency") int progress);


    /**
     * 获取地图的字符绘制文件
     *
     * @param areaType
     * @param adminCodes
     * @param elementType 要素FDS_TP：蒸发 GST5CM：5CM地温 TEM：温度等
     * @param stationType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/colorMap/getSingleData2Json")
    Call<ContourHuangshiResponse> getSingle2ColorMapByCodeNew(@Query("adminCode2Json") String areaType,
                                                              @Query("adminCode") String adminCodes,
                                                              @Query("elementType") String elementType,
                                                              @Query("stationType") String stationType,
                                                              @Query("hourType") String hourType,
                                                              @Query("dateTime") String startTime,
                                                              @Query("elementMethod") String endTime);


    /**
     * Takes the same eight arguments as the transparency overload of getSingle2ColorMapByCode but
     * calls the separate route current/colorMap/getSingleData2JsonWhPre. As in the methods above,
     * startTime fills the dateTime key and endTime fills elementMethod, so callers must pass a
     * single time and a method value, not a range. The int progress is always sent as
     * transparency. For example, 0 yields transparency=0, and the reply is parsed as
     * ContourHuangshiResponse.
     */
    @GET("current/colorMap/getSingleData2JsonWhPre")
    Call<ContourHuangshiResponse> getSingleData2JsonWhPre(@Query("adminCode2Json") String areaType,
                                                          @Query("adminCode") String adminCodes,
                                                          @Query("elementType") String elementType,
                                                          @Query("stationType") String stationType,
                                                          @Query("hourType") String hourType,
                                                          @Query("dateTime") String startTime,
                                                          @Query("elementMethod") String endTime,
                                                          @Query("transparency") int progress);

    /**
     * 查询某区域某要素的颜色图像
     *
     * @param areaType
     * @param elementType
     * @param stationType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/colorMap/getSingleData")
    Call<ColorMapResponse> getSingleColorMap(@Query("areaType") String areaType,
                                             @Query("elementType") String elementType,
                                             @Query("stationType") String stationType,
                                             @Query("hourType") String hourType,
                                             @Query("dateTime") String startTime,
                                             @Query("elementMethod") String endTime);

    /**
     * Same route as getSingleColorMap, but the first argument is sent as adminCode rather than
     * areaType. The reply is a ColorMapResponse, not the ContourHuangshiResponse that the
     * getSingleData2Json routes return. startTime and endTime again fill dateTime and
     * elementMethod. A null elementMethod argument removes that key entirely instead of sending an
     * empty value.
     */
    @GET("current/colorMap/getSingleData")
    Call<ColorMapResponse> getSingleColorMapByCode(@Query("adminCode") String areaType,
                                                   @Query("elementType") String elementType,
                                                   @Query("stationType") String stationType,
                                                   @Query("hourType") String hourType,
                                                   @Query("dateTime") String startTime,
                                                   @Query("elementMethod") String endTime);

    /**
     * 查询某地区气象数据
     *
     * @param areaType
     * @param elementType
     * @param stationType
     * @param hourType
     * @param startTime
     * @return
     */
    @GET("current/auto/getSingleData")
    Call<WeatherData> getSurfData(@Query("areaType") String areaType,
                                  @Query("elementType") String elementType,
                                  @Query("stationType") String stationType,
                                  @Query("hourType") String hourType,
                                  @Query("dateTime") String startTime);


    /**
     * Calls current/auto/getSingleDataWhPre with adminCode and returns the same WeatherData type
     * as getSurfData and getSurfDataByCode. It has no elementMethod or end-time key: only the
     * single dateTime given as startTime is sent. The parameter is named adminCodes, but the whole
     * string goes out as one adminCode value. For example, "A,B" is sent URL-encoded as a single
     * value, not as repeated keys.
     */
    @GET("current/auto/getSingleDataWhPre")
    Call<WeatherData> getSingleDataWhPre(@Query("adminCode") String adminCodes,
                                         @Query("elementType") String elementType,
                                         @Query("stationType") String stationType,
                                         @Query("hourType") String hourType,
                                         @Query("dateTime") String startTime);

    /**
     * 查询某地区气象数据
     *
     * @param areaType
     * @param elementType
     * @param stationType
     * @param hourType
     * @param startTime
     * @return
     */
    @GET("current/auto/getSingleData")
    Call<WeatherData> getSurfDataByCode(@Query("adminCode") String areaType,
                                        @Query("elementType") String elementType,
                                        @Query("stationType") String stationType,
                                        @Query("hourType") String hourType,
                                        @Query("dateTime") String startTime);


    /**
     * 查询某地区防疫气象数据
     *
     * @param areaType
     * @param elementType
     * @param stationType
     * @param hourType
     * @param startTime
     * @return
     */
    @GET("current/auto/getSingleData/ncov")
    Call<WeatherData> getVirusData(@Query("areaType") String areaType,
                                   @Query("elementType") String elementType,
                                   @Query("stationType") String stationType,
                                   @Query("hourType") String hourType,
                                   @Query("dateTime") String startTime);

    /**
     * 查询某地区防疫气象数据
     *
     * @param areaType
     * @param elementType
     * @param stationType
     * @param hourType
     * @param startTime
     * @return
     */
    @GET("current/auto/getSingleData/ncov")
    Call<WeatherData> getVirusDataByCode(@Query("adminCode") String areaType,
                                         @Query("elementType") String elementType,
                                         @Query("stationType") String stationType,
                                         @Query("hourType") String hourType,
                                         @Query("dateTime") String startTime);

    /**
     * 查询某地区气象数据
     *
     * @param areaType
     * @param elementType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/auto/mixture")
    Call<VirusStationData> getAutoStationPreLiveData(@Query("areaType") String areaType,
                                                     @Query("elementType") String elementType,
                                                     @Query("hourType") String hourType,
                                                     @Query("startTime") String startTime,
                                                     @Query("endTime") String endTime);

    /**
     * 查询某地区气象数据
     *
     * @param areaType
     * @param type
     * @param elementType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/auto/mixture")
    Call<VirusStationData> getAutoStationPreLiveDataByCode(@Query("adminCode") String areaType,
                                                           @Query("areaType") String type,
                                                           @Query("elementType") String elementType,
                                                           @Query("hourType") String hourType,
                                                           @Query("startTime") String startTime,
                                                           @Query("endTime") String endTime);

    /**
     * 查询某地区防疫气象数据
     *
     * @param areaType
     * @param elementType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/auto/mixture/ncov")
    Call<VirusStationData> getVirusLiveData(@Query("areaType") String areaType,
                                            @Query("elementType") String elementType,
                                            @Query("hourType") String hourType,
                                            @Query("startTime") String startTime,
                                            @Query("endTime") String endTime);

    /**
     * 查询某地区防疫气象数据
     *
     * @param code
     * @param areaType
     * @param elementType
     * @param hourType
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/auto/mixture/ncov")
    Call<VirusStationData> getVirusLiveDataByCode(@Query("adminCode") String code,
                                                  @Query("areaType") String areaType,
                                                  @Query("elementType") String elementType,
                                                  @Query("hourType") String hourType,
                                                  @Query("startTime") String startTime,
                                                  @Query("endTime") String endTime);

    /**
     * 水雨情预警数据
     *
     * @param time
     * @return
     */
    @GET("current/water/getWaterWarnData")
    Call<WaterData> getWaterWarnData(@Query("time") String time);

    /**
     * 台风信息
     *
     * @param id
     * @return
     */
    @GET("current/typhoon/getTyphoonById")
    Call<Map<String, TyphoonData>> getTyphoonById(@Query("id") String id);

    /**
     * 查询某地区气象数据
     *
     * @param staId
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/auto/getStaidAllData")
    Call<WeatherStaidData> getStaidData(@Query("staid") String staId,
                                        @Query("startTime") String startTime,
                                        @Query("endTime") String endTime);


    /**
     * 查询某地区气象数据
     *
     * @param type
     * @param staId
     * @param startTime
     * @param hourType
     * @param endTime
     * @return
     */
    @GET("current/auto/getPeriodTimeDataWh")
    Call<SurfDataBean> getPeriodTimeData(@Query("elementType") String type,
                                         @Query("staid") String staId,
                                         @Query("startTime") String startTime,
                                         @Query("hourType") String hourType,
                                         @Query("endTime") String endTime);


    /**
     * 设备信息
     *
     * @return
     */
    @GET("current/device/list")
    Call<RestartDeviceResult> getDevice();

    /**
     * 设备执行命令
     *
     * @param id
     * @param phone
     * @param command
     * @return
     */
    @POST("current/device/execute")
    Call<RestartDeviceResult> deviceeExecute(@Query("id") String id,
                                             @Query("phone") String phone,
                                             @Query("command") String command);


    /**
     * 历史天气信息
     *
     * @param lat
     * @param lon
     * @param time
     * @return
     */
    @GET("current/weatherHistoryToday")
    Call<HistoryToday> getWeatherHistoryToday(@Query("lat") Float lat,
                                              @Query("lon") Float lon,
                                              @Query("time") String time);

    /**
     * 关键信息
     *
     * @param lat
     * @param lon
     * @return
     */
    @GET("current/getKeyInformation")
    Call<KeyInformation> getKeyInformation(@Query("lat") double lat,
                                           @Query("lon") double lon);

    /**
     * Requests sunrise and sunset data for a point. lat and lon are primitive doubles, so they are
     * always sent in Java's default decimal form. For example, 30.5 becomes lat=30.5, and 0.0
     * becomes lat=0.0 rather than being omitted. time is an object, so a null time drops that key
     * and leaves the server's default, whatever it is, to apply.
     */
    @GET("current/getSunRiseSunSet")
    Call<SunRiseMsg> getSunRise(@Query("lat") double lat,
                                @Query("lon") double lon,
                                @Query("time") String time);


    /**
     * 水情时段数据
     *
     * @param sid
     * @param beginTime
     * @param endTime
     * @return
     */
    @GET("current/water/getPeriodData")
    Call<List<StRiverREntity>> getPeriodData(@Query("sid") String sid,
                                             @Query("stime") String beginTime,
                                             @Query("etime") String endTime);


    /**
     * 与昨日天气对比
     *
     * @param lat
     * @param lon
     * @return
     */
    @GET("current/CompareYestodayweather")
    Call<CompareTempResponse> compareYestodayweather(@Query("lat") double lat,
                                                     @Query("lon") double lon);


    /**
     * 综合统计
     *
     * @param adminCode
     * @param dateTime
     * @return
     */
    @GET("current/comprehensive/byTime")
    Call<SurfComprehResponse> getComprehData(@Query("adminCode") String adminCode,
                                             @Query("time") long dateTime);


    /**
     * 要素统计数据
     */
    @GET("current/cimiss_auto/getStatisticData")
    Call<StatisticData> getStatisticData(@Query("areaName") String areaName,
                                         @Query("areaType") String areaType,
                                         @Query("stationType") String stationType,
                                         @Query("element") String element,
                                         @Query("elementName") String elementName,
                                         @Query("elementUnit") String elementUnit,
                                         @Query("hours") String hours,
                                         @Query("adminCode") String adminCode,
                                         @Query("dateTime") String dateTime,
                                         @Query("elementMethod") String elementMethod,
                                         @Query("orderBy") String orderBy,
                                         @Query("top") String top,
                                         @Query("exclude") String exclude);

    /**
     * Second getStatisticData overload, with fourteen strings, on the same route as the
     * thirteen-string form. It sends the startTime and endTime keys where the shorter form sends a
     * single dateTime, and everything else is identical. Overload resolution depends on argument
     * count, so adding one string argument to a call switches the query from a point in time to a
     * range.
     */
    @GET("current/cimiss_auto/getStatisticData")
    Call<StatisticData> getStatisticData(@Query("areaName") String areaName,
                                         @Query("areaType") String areaType,
                                         @Query("stationType") String stationType,
                                         @Query("element") String element,
                                         @Query("elementName") String elementName,
                                         @Query("elementUnit") String elementUnit,
                                         @Query("hours") String hours,
                                         @Query("adminCode") String adminCode,
                                         @Query("startTime") String startTime,
                                         @Query("endTime") String endTime,
                                         @Query("elementMethod") String elementMethod,
                                         @Query("orderBy") String orderBy,
                                         @Query("top") String top,
                                         @Query("exclude") String exclude);

    /**
     * Third getStatisticData overload: the range form plus a boolean showFeature. As a primitive,
     * showFeature is always sent as the text true or false, and false is not omitted. The two
     * shorter overloads never include showFeature, so whether the server gets the key depends on
     * which overload the caller matches.
     */
    @GET("current/cimiss_auto/getStatisticData")
    Call<StatisticData> getStatisticData(@Query("areaName") String areaName,
                                         @Query("areaType") String areaType,
                                         @Query("stationType") String stationType,
                                         @Query("element") String element,
                                         @Query("elementName") String elementName,
                                         @Query("elementUnit") String elementUnit,
                                         @Query("hours") String hours,
                                         @Query("adminCode") String adminCode,
                                         @Query("startTime") String startTime,
                                         @Query("endTime") String endTime,
                                         @Query("elementMethod") String elementMethod,
                                         @Query("orderBy") String orderBy,
                                         @Query("top") String top,
                                         @Query("exclude") String exclude,
                                         @Query("showFeature") boolean showFeature);

    /**
     * Sends the same keys as the showFeature overload above, except that a single dateTime
     * replaces the startTime and endTime pair. It takes thirteen strings plus the boolean. Like
     * the other overloads it uses the current/cimiss_auto/getStatisticData route, so only the
     * query set tells the server which variant is meant.
     */
    @GET("current/cimiss_auto/getStatisticData")
    Call<StatisticData> getStatisticDataNew(@Query("areaName") String areaName,
                                            @Query("areaType") String areaType,
                                            @Query("stationType") String stationType,
                                            @Query("element") String element,
                                            @Query("elementName") String elementName,
                                            @Query("elementUnit") String elementUnit,
                                            @Query("hours") String hours,
                                            @Query("adminCode") String adminCode,
                                            @Query("dateTime") String dateTime,
                                            @Query("elementMethod") String elementMethod,
                                            @Query("orderBy") String orderBy,
                                            @Query("top") String top,
                                            @Query("exclude") String exclude,
                                            @Query("showFeature") boolean showFeature);


    /**
     * The annotation holds a full URL, so Retrofit ignores the base URL and sends this request
     * straight to the host and path written here. sid, stime and etime are appended as the query.
     * The reply is a JSON list of StPptnR. It uses the same key names as getPeriodData on
     * current/water/getPeriodData, but on a different host and route.
     */
    @GET("http://203.0.113.30:8082/api/current/water/getPrecipitationByStartAndEnd")
    Call<List<StPptnR>> getPrecipitationByStartAndEnd(@Query("sid") String sid,
                                                      @Query("stime") String beginTime,
                                                      @Query("etime") String endTime);

    /**
     * Also a full URL on the same host as getPrecipitationByStartAndEnd, so a base URL change in
     * the Retrofit setup does not move it. A single time key selects the data. A null time sends
     * the path with no query at all.
     */
    @GET("http://203.0.113.30:8082/api/current/water/getPrecipitationByTime")
    Call<PrecipitationData> getPrecipitationData(@Query("time") String time);


    /**
     * 按类型查询网页信息
     *
     * @param type
     * @param day
     * @param code
     * @return
     */
    @GET("current/webpage/findByType")
    Call<List<WorkKnowledgeBean>> findByType(@Query("type") String type,
                                             @Query("day") String day,
                                             @Query("code") String code);

    /**
     * 自动站分钟数据获取
     *
     * @param interfaceId
     * @param dataCode
     * @param elements
     * @param times
     * @param staIds
     * @return
     */
    @GET("http://203.0.113.20:8008/cimiss-web/api?" +
            "userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&dataFormat=json")
    Call<AutoStationResponse> getAutoStationMuniteDataPreData(@Query("interfaceId") String interfaceId,
                                                              @Query("dataCode") String dataCode,
                                                              @Query("elements") String elements,
                                                              @Query("times") String times,
                                                              @Query("staIds") String staIds);


    /**
     * 降水信息获取
     *
     * @param staIds
     * @param timeRange
     * @return
     */
    @GET("http://203.0.113.20:8008/cimiss-web/api?" +
            "userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&interfaceId=getSurfEleByTimeRangeAndStaID&dataCode=SURF_CHN_PRE_MIN&elements=" +
            "Datetime,PRE,Q_PRE&dataFormat=json")
    Call<AutoStationPreSumResponse> getPreSumDetail(@Query("staIds") String staIds,
                                                    @Query("timeRange") String timeRange);

    /**
     * 温度详情获取
     *
     * @param elements
     * @param dataCode
     * @param staIds
     * @param timeRange
     * @return
     */
    @GET("http://203.0.113.20:8008/cimiss-web/api?" +
            "userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&interfaceId=getSurfEleByTimeRangeAndStaID&dataFormat=json")
    Call<AutoStationPreSumResponse> getTempDetail(@Query("elements") String elements,
                                                  @Query("dataCode") String dataCode,
                                                  @Query("staIds") String staIds,
                                                  @Query("timeRange") String timeRange);

    /**
     * 降水信息获取
     *
     * @param interfaceId
     * @param dataCode
     * @param elements
     * @param statEles
     * @param timeRange
     * @param staIds
     * @return
     */
    @GET("http://203.0.113.20:8008/cimiss-web/api?" +
            "userId=YOUR_USER_ID&pwd=YOUR_PASSWORD&dataFormat=json")
    Call<AutoStationResponse> getAutoStationMuniteSumPreData(@Query("interfaceId") String interfaceId,
                                                             @Query("dataCode") String dataCode,
                                                             @Query("elements") String elements,
                                                             @Query("statEles") String statEles,
                                                             @Query("timeRange") String timeRange,
                                                             @Query("staIds") String staIds);


    /**
     * Takes no parameters, so every call sends the identical request. The reply is parsed as a
     * list, unlike getTyphoonById, which returns a map from string keys to TyphoonData for one
     * requested id.
     */
    @GET("current/typhoon/getLatestData")
    Call<List<LatestTyphoonData>> getLatestTyphoon();


    /**
     * 设备信息
     *
     * @return
     */
    @GET("current/efdevice/index")
    Call<EfDeviceListData> getEfDeviceData();


    /**
     * Takes no parameters and returns MonitorElementEntity. It is the first of the
     * current/transmission routes: getTransmissionTable and getTransmissionMonitorSendRec then
     * take a time value plus a datatypec code.
     */
    @GET("current/transmission/info")
    Call<MonitorElementEntity> getTransmissionMonitorElement();

    /**
     * time is a primitive long, so it is always sent as its decimal digits. For example,
     * getTransmissionTable(1500L, "A", "7") builds
     * current/transmission/table?time=1500&datatypec=A&sid=7. The code parameter fills datatypec,
     * matching the type parameter of getTransmissionMonitorSendRec. That method sends a code key
     * where this one sends sid.
     */
    @GET("current/transmission/table")
    Call<MonitorSendDetailEntity> getTransmissionTable(@Query("time") long time,
                                                       @Query("datatypec") String code,
                                                       @Query("sid") String sid);


    /**
     * 设备告警信息
     *
     * @param hour
     * @return
     */
    @GET("current/efdevice/indexWarn")
    Call<EfDeviceWarnResponse> getEfDeviceData(@Query("hour") String hour);

    /**
     * 传输发送记录
     *
     * @param time
     * @param type
     * @param code
     * @return
     */
    @GET("current/transmission/sendRec")
    Call<MonitorSendRecEntity> getTransmissionMonitorSendRec(@Query("time") long time,
                                                             @Query("datatypec") String type,
                                                             @Query("code") String code);


    /**
     * 设备信息
     *
     * @param staid
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/efdevice/tdli")
    Call<ThunderIntenseData> getEfDeviceTdliDetail(@Query("staid") String staid,
                                                   @Query("starttime") String startTime,
                                                   @Query("endtime") String endTime);


    /**
     * 设备信息
     *
     * @param staid
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/efdevice/tdli/stastical")
    Call<ThunderStatisInfo> getStastical(@Query("staid") String staid,
                                         @Query("starttime") String startTime,
                                         @Query("endtime") String endTime);

    /**
     * 设备历史告警信息
     *
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/efdevice/hisWarn")
    Call<EfDeviceWarnResponse> getEfDeviceData(@Query("starttime") String startTime,
                                               @Query("endtime") String endTime);


    /**
     * 设备信息
     *
     * @param staid
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("current/efdevice/table")
    Call<EfDeviceDetailData> getEfDeviceDetail(@Query("staid") String staid,
                                               @Query("starttime") String startTime,
                                               @Query("endtime") String endTime);


    /**
     * Calls current/arealRain with areaPlan, type and time. The argument named hour is sent under
     * the time key. The getRainOverlayAnyTime overload below shares this route and differs only by
     * adding endtime.
     */
    @GET("current/arealRain")
    Call<RainOverlayResponse> getRainOverlay(@Query("areaPlan") String type,
                                             @Query("type") String type2,
                                             @Query("time") String hour);

    /**
     * Same route as getRainOverlay, but adds an endtime key. Its start value still travels under
     * the key time, even though the parameter is named starttTime. For example, ("P", "T", "s",
     * "e") sends areaPlan=P&type=T&time=s&endtime=e. If endTime is null, the request becomes
     * identical to getRainOverlay with the same first three arguments.
     */
    @GET("current/arealRain")
    Call<RainOverlayResponse> getRainOverlayAnyTime(@Query("areaPlan") String type,
                                                    @Query("type") String type2,
                                                    @Query("time") String starttTime,
                                                    @Query("endtime") String endTime);

}
