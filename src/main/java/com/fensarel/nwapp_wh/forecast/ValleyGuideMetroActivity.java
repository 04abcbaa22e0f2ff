/*
 * Supplies four fixed categories covering past 30- and 10-day temperature and precipitation
 * anomalies, under the title resource title_activity_valley_guide_weather.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ValleyGuideMetroActivity extends ProductBaseActivity {

    public ValleyGuideMetroActivity() {
        super(R.string.title_activity_valley_guide_weather);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // The four entries duplicate the tail of ValleyGuideActivity's list in the same order.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("长江流域过去30天气温距平", "长江流域过去30天气温距平"));
        list.add(new ProductCategory("长江流域过去10天气温距平", "长江流域过去10天气温距平"));
        list.add(new ProductCategory("长江流域过去30天降水距平百分率", "长江流域过去30天降水距平百分率"));
        list.add(new ProductCategory("长江流域过去10天降水距平百分率", "长江流域过去10天降水距平百分率"));
        return list;
    }

    /**
     * Returns the same literal as ValleyGuideActivity.getName.
     */
    @Override
    public String getName() {
        return "流域指导产品";
    }
}
