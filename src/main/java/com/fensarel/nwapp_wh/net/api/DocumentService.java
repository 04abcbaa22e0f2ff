/*
 * Declares Retrofit calls for the service-product catalog, push messages, warnings, emergency
 * items, offline rain images and voice reports, each resolved against the base URL the Retrofit
 * instance is built with. Every method only returns a Call, so nothing is sent until the caller
 * executes or enqueues it, and the configured converter maps the body onto the declared bean.
 * download takes a full URL that replaces the base URL, and the caller must read and close its
 * ResponseBody.
 */
package com.fensarel.nwapp_wh.net.api;

import com.fensarel.nwapp_wh.bean.Data;
import com.fensarel.nwapp_wh.bean.ProductNewResponse;
import com.fensarel.nwapp_wh.bean.VoiceBean;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.forecast.PspProductTypeEntity;
import com.fensarel.nwapp_wh.bean.product.EmergencyBean;
import com.fensarel.nwapp_wh.bean.product.OfflineProduct;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.product.ProductResponse;
import com.fensarel.nwapp_wh.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp_wh.bean.push.PushMsg;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DocumentService {

    /**
     * 获取离线包列表
     */
    @GET("serviceproduct/getProductMenu")
    Call<List<OfflineProduct>> getOfflineMenu();

    /**
     * 获取某个产品列表
     */
    @GET("serviceproduct/productList")
    Call<Data> productListNew(@Query("name") String name, @Query("catalog") String catalog);

    /**
     * Parameter order here is catalog then name, the reverse of productListNew. The URL is
     * unaffected because each value is bound by its query name, but a caller who swaps the two
     * arguments sends them under the wrong keys.
     */
    @GET("serviceproduct/product")
    Call<ProductResponse> productList(@Query("catalog") String catalog, @Query("name") String name);

    /**
     * Same endpoint with a size query added. Because size is a primitive int it is always sent, so
     * size=5 gives product?catalog=...&name=...&size=5.
     */
    @GET("serviceproduct/product")
    Call<ProductResponse> productList(@Query("catalog") String catalog, @Query("name") String name, @Query("size") int size);

    /**
     * 获取某个产品列表
     * 第一个参数是一级目录名称
     * 第二个参数是二级目录名称
     */
    @GET("serviceproduct/secondCatalogProduct")
    Call<ProductResponse> secondCatalogProduct(@Query("catalog") String catalog, @Query("secondCatalog") String secondCatalog);


    /**
     * 根据产品名称和目录，查询产品列表
     */
    @GET("serviceproduct/productListNew")
    Call<ProductNewResponse> productListNew1(@Query("name") String name, @Query("catalog") String catalog);



    /**
     * 执行下载
     */
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * 推送消息
     */
    @GET("serviceproduct/getPushMessage?page=0&size=3")
    Call<PageResult<PushMsg>> getPushMessage();

    /**
     * 获取最新的预警产品
     */
    @GET("serviceproduct/getLatestWarn")
    Call<PspProductTypeEntity> getLatestWarn();

    /**
     * 根据推送id，获取推送的产品详情
     */
    @GET("serviceproduct/getDetailProduct")
    Call<Product> getDetailProduct(@Query("pushid") long pushid);

    /**
     * 获取离线发布图片集合
     */
    @GET("tile/livepicture/getDayImg?type=forcastimage&element=rain24&datetime=08:00:00")
    Call<Rain24ProductEntity> getOfflineImg(@Query("size") int size);

    /**
     * 获取离线发布图片集合
     */
    @GET("tile/livepicture/getDayImg?type=forcastimage")
    Call<Rain24ProductEntity> getOfflineImg(@Query("element") String element, @Query("datetime") String datetime, @Query("size") int size);

    /**
     * 获取应急产品
     */
    @GET("serviceproduct/emergency")
    Call<List<EmergencyBean>> emergency();

    /**
     * Uses the same getDayImg path as getOfflineImg but has no fixed query values, so type,
     * element and datetime all come from the caller. The body is decoded as a paged Product result
     * rather than a Rain24ProductEntity.
     */
    @GET("tile/livepicture/getDayImg")
    Call<PageResult<Product>> getLivePictureDayImg(@Query("datetime") String datetime, @Query("element") String element,
                                                   @Query("page") int page, @Query("size") int size, @Query("type") String type);

    /**
     * Takes no parameters, and the response is decoded as a list of VoiceBean.
     */
    @GET("forecast/getVoiceReport")
    Call<List<VoiceBean>> voiceReport();

}
