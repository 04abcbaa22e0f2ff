/*
 * Builds the weather-forecast menu and, while wiring its seven rows, sends a request for the
 * product list under "文件规范" to find the climate service handbook. The single product field is
 * shared between that asynchronous callback and onClick. The callback stores the first product
 * whose filename contains "湖北气候服务手册", and the handbook row opens PdfTxtActivity with it. The other
 * rows either open CommonProductActivity with name, category and title extras or open their own
 * activities.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.product.ProductResponse;
import com.fensarel.nwapp_wh.forecast.OfflineWeatherServiceActivity;
import com.fensarel.nwapp_wh.forecast.WeatherMetroForecastActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 天气预报
 */
public class MainWeatherForecastActivity extends BaseToolBarActivity {
    /**
     * Null until onSuccess finds a matching file. It stays null if onSuccess never runs or finds
     * no match, and then the handbook row shows a failure toast.
     */
    private Product product;

    public MainWeatherForecastActivity(){
        super(R.layout.activity_main_weather_forecast,R.string.main_graid_live_weather);
    }
    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.ll_index_forecast).setOnClickListener(this);
        findViewById(R.id.ll_public_forecast).setOnClickListener(this);
        findViewById(R.id.ll_hb_3day).setOnClickListener(this);
        findViewById(R.id.ll_short_forecast).setOnClickListener(this);
        findViewById(R.id.ll_weather_bg).setOnClickListener(this);
        //离线气象服务系统
        findViewById(R.id.ll_offline_service).setOnClickListener(this);
        //重大气候事件
        findViewById(R.id.ll_weather_monitor).setOnClickListener(this);
        // The request is enqueued, so setListener returns at once and product is filled in later,
        // only when onSuccess runs. Both query arguments are the same string.
        Services.getDocumentService().productList("文件规范", "文件规范")
                .enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                // Each guard skips the search without touching product. A msg other than "ok", a
                // null page, or a null or empty content list all leave product as it was.
                if ("ok".equals(response.getMsg())) {
                    PageResult<Product> data = response.getData();
                    if (data != null) {
                        List<Product> content = data.getContent();
                        if (content != null && content.size() > 0) {
                            // The loop stops at the first filename that contains the handbook
                            // name. If two files match, the earlier one in the list wins.
                            for (int i = 0; i < content.size(); i++) {
                                if (content.get(i).getFilename().contains("湖北气候服务手册")) {
                                    product = content.get(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_index_forecast://指数预报产品
                Intent indexIntent = new Intent(this, CommonProductActivity.class);
                indexIntent.putExtra("name", "气象指数预报产品");
                indexIntent.putExtra("catagory", "公众气象服务产品");
                indexIntent.putExtra("title", "指数预报");
                startActivity(indexIntent);
                break;
            case R.id.ll_public_forecast://公众预报
                Intent publicIntent = new Intent(this, CommonProductActivity.class);
                publicIntent.putExtra("name", "公众预报");
                publicIntent.putExtra("catagory", "公众气象服务产品");
                publicIntent.putExtra("title", "公众预报");
                startActivity(publicIntent);
                break;
            case R.id.ll_hb_3day://湖北3天预报
                Intent bz3Intent = new Intent(this, CommonProductActivity.class);
                bz3Intent.putExtra("name", "天气公报");
                bz3Intent.putExtra("catagory", "省级指导产品");
                bz3Intent.putExtra("title", "天气公报");
                startActivity(bz3Intent);
                break;
            case R.id.ll_short_forecast:
                startActivity(new Intent(this, WeatherMetroForecastActivity.class));//短临预报
                break;
            case R.id.ll_weather_bg://湖北气候服务手册
                // Only the callback sets product, so this branch depends on the request having
                // finished. The product is sent as Serializable under the "product" key, with the
                // handbook title.
                if (product != null) {
                    Intent weatherBgIntent = new Intent(this, PdfTxtActivity.class);
                    weatherBgIntent.putExtra("product", (Serializable) product);
                    weatherBgIntent.putExtra("title", "湖北气候服务手册");
                    startActivity(weatherBgIntent);
                } else {
                    showToast("获取数据失败!");
                }
                break;
            case R.id.ll_offline_service://离线气象服务系统
                startActivity(new Intent(this, OfflineWeatherServiceActivity.class));
                break;
            case R.id.ll_weather_monitor://重大气候事件
                Intent weatherMonitor = new Intent(this, CommonProductActivity.class);
                // This is the same three-extra launch of CommonProductActivity as the other
                // document rows, here with the category "决策气象服务产品".
                weatherMonitor.putExtra("name", "重大气候事件监测日报");
                weatherMonitor.putExtra("catagory", "决策气象服务产品");
                weatherMonitor.putExtra("title", "重大气候事件监测日报");
                startActivity(weatherMonitor);
                break;
        }
    }
}
