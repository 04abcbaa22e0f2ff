/*
 * Defines the climate-change section with a single fixed product category, its title resource and
 * a display name for ProductBaseActivity.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class WeatherChangeActivity extends ProductBaseActivity {
    public WeatherChangeActivity() {
        super(R.string.main_weather_change);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Only one entry, again with identical text for both constructor arguments.
        List<ProductCategory> mList = new ArrayList<>();
        mList.add(new ProductCategory("湖北省年气候变化监测公报", "湖北省年气候变化监测公报"));
        return mList;
    }

    @Override
    public String getName() {
        return "气候变化";
    }

}
