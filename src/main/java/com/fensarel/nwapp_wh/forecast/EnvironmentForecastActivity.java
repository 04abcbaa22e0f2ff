/*
 * Supplies ProductBaseActivity with two fixed air-quality product categories under the catalog
 * name returned by getName, with its title taken from a string resource.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境预测预报: the forecast products of the 环境 catalog (PubEnvironmentActivity shows its monitoring reports).
 */
public class EnvironmentForecastActivity extends ProductBaseActivity {

    public EnvironmentForecastActivity() {
        super(R.string.title_activity_environment_forecast);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        // Each entry is a fixed pair of strings; the order here is the order returned to
        // ProductBaseActivity.
        list.add(new ProductCategory("武汉市空气质量预报产品", "武汉市空气质量预报产品"));
        list.add(new ProductCategory("湖北省空气污染气象条件预报", "空气污染气象条件预报"));
        return list;
    }

    @Override
    public String getName() {
        return "环境";
    }
}
