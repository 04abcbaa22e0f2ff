/*
 * Lists nine fixed climate prediction product categories for ProductBaseActivity, together with
 * the title resource given to the superclass and the display name from getName.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class WeatherMetroForecastActivity extends ProductBaseActivity {

    public WeatherMetroForecastActivity(){
        super(R.string.main_metro_forecast);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Entries range from extended-range and monthly outlooks through flood-season, plum-rain,
        // midsummer and autumn-flood outlooks to winter, annual and spring-sowing ones; each
        // repeats one string as both arguments.
        List<ProductCategory> mList = new ArrayList<>();
        mList.add(new ProductCategory("湖北省延伸期气候趋势预测","湖北省延伸期气候趋势预测"));
        mList.add(new ProductCategory("湖北省月气候趋势预报","湖北省月气候趋势预报"));
        mList.add(new ProductCategory("湖北省汛期气候预测","湖北省汛期气候预测"));
        mList.add(new ProductCategory("湖北省梅雨期气候预测","湖北省梅雨期气候预测"));
        mList.add(new ProductCategory("湖北省盛夏期气候预测","湖北省盛夏期气候预测"));
        mList.add(new ProductCategory("湖北省秋汛预报","湖北省秋汛预报"));
        mList.add(new ProductCategory("湖北省冬季气候趋势预测","湖北省冬季气候趋势预测"));
        mList.add(new ProductCategory("湖北省年度气候趋势预测","湖北省年度气候趋势预测"));
        mList.add(new ProductCategory("湖北省春播期预报","湖北省春播期预报"));
        return mList;
    }

    @Override
    public String getName() {
        return "气候预测";
    }

}
