/*
 * Gives ProductBaseActivity the title resource through the super constructor, the name 人影 and
 * three product categories, each built from the same string twice.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 人影: weather modification plans, forecasts and assessments.
 */
public class PubHumanShadowActivity extends ProductBaseActivity {
    public PubHumanShadowActivity() {
        super(R.string.main_pub_human_shadow);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A new ArrayList on each call, so a caller may change it without affecting the next
        // result.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("人影作业过程预报和作业计划", "人影作业过程预报和作业计划"));
        list.add(new ProductCategory("人工增雨作业条件潜力预报和作业预案", "人工增雨作业条件潜力预报和作业预案"));
        list.add(new ProductCategory("人影作业效益评估专报", "人影作业效益评估专报"));
        return list;
    }

    @Override
    public String getName() {
        return "人影";
    }
}
