/*
 * Supplies the shared product base with two plain categories, each built from two identical
 * strings, and a hard-coded name; the constructor passes up a string resource id, and a new list
 * is built on each call.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubDataAnalysActivity extends ProductBaseActivity {

    public PubDataAnalysActivity() {
        super(R.string.main_pub_data_analys);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        productCategories.add(new ProductCategory("数据质量分析报告", "数据质量分析报告"));
        productCategories.add(new ProductCategory("湖北省雷电监测报告", "湖北省雷电监测报告"));
        return productCategories;
    }

    @Override
    public String getName() {
        return "质量通报";
    }
}
