/*
 * Returns six categories for the shared product base, added as monthly and yearly pairs followed
 * by two forecast entries, plus a hard-coded name; the constructor passes up a string resource id.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubEnvironmentActivity extends ProductBaseActivity {


    public PubEnvironmentActivity() {
        super(R.string.main_pub_environment);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();

        productCategories.add(new ProductCategory("湖北省酸雨监测月报", "湖北省酸雨监测月报"));
        productCategories.add(new ProductCategory("湖北省酸雨监测年报", "湖北省酸雨监测年报"));

        productCategories.add(new ProductCategory("湖北省大气成分监测月报", "湖北省大气成分监测月报"));
        productCategories.add(new ProductCategory("湖北省大气成分监测年报", "湖北省大气成分监测年报"));

        productCategories.add(new ProductCategory("武汉市空气质量预报产品", "武汉市空气质量预报产品"));
        // The only entry in this list marked through setStandAlone(true), whose return value is
        // what gets added; its two strings also differ.
        productCategories.add(new ProductCategory("湖北省空气污染气象条件预报", "空气污染气象条件预报")
                .setStandAlone(true));

        return productCategories;
    }

    @Override
    public String getName() {
        return "环境";
    }
}
