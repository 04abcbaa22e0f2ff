/*
 * Supplies the shared product base with three plain categories, each from two identical strings,
 * and a hard-coded name; the constructor passes up a string resource id and holds no state.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubHumanShadowActivity extends ProductBaseActivity {

    public PubHumanShadowActivity() {
        super(R.string.main_pub_human_shadow);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A fresh list on every call, in add order.
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        productCategories.add(new ProductCategory("人影作业过程预报和作业计划", "人影作业过程预报和作业计划"));
        productCategories.add(new ProductCategory("人工增雨作业条件潜力预报和作业预案", "人工增雨作业条件潜力预报和作业预案"));
        productCategories.add(new ProductCategory("人影作业效益评估专报", "人影作业效益评估专报"));
        return productCategories;
    }

    @Override
    public String getName() {
        return "人影";
    }
}
