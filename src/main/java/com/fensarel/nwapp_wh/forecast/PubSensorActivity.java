/*
 * Returns ten plain categories for the shared product base, each built from two identical strings,
 * with a hard-coded name; the constructor passes only a string resource id to the base, and no
 * state is kept between calls.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubSensorActivity extends ProductBaseActivity {

    public PubSensorActivity() {
        super(R.string.main_pub_sensor);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Built anew on each call, so edits by a caller never carry over to the next call; order
        // is the add order, with the two reports sharing a regional prefix first.
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        productCategories.add(new ProductCategory("华中区域气溶胶监测报告", "华中区域气溶胶监测报告"));
        productCategories.add(new ProductCategory("华中区域水体监测报告", "华中区域水体监测报告"));
        productCategories.add(new ProductCategory("地表高温城市热岛监测报告", "地表高温城市热岛监测报告"));
        productCategories.add(new ProductCategory("湖北省植被指数监测报告", "湖北省植被指数监测报告"));
        productCategories.add(new ProductCategory("湖北省积雪监测报告", "湖北省积雪监测报告"));
        productCategories.add(new ProductCategory("湖北省洪涝监测报告", "湖北省洪涝监测报告"));
        productCategories.add(new ProductCategory("湖北省干旱监测报告", "湖北省干旱监测报告"));
        productCategories.add(new ProductCategory("湖北省林火监测报告", "湖北省林火监测报告"));
        productCategories.add(new ProductCategory("湖北省雾监测报告", "湖北省雾监测报告"));
        productCategories.add(new ProductCategory("湖北省生态质量评价报告", "湖北省生态质量评价报告"));
        return productCategories;
    }

    @Override
    public String getName() {
        return "遥感";
    }
}
