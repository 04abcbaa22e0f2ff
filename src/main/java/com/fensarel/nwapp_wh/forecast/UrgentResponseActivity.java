/*
 * Gives the urgent-response screen a single category whose two constructor arguments and returned
 * name are all the same literal, with the title from title_activity_urgent_response.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急响应
 */
public class UrgentResponseActivity extends ProductBaseActivity {

    public UrgentResponseActivity() {
        super(R.string.title_activity_urgent_response);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("应急响应", "应急响应"));
        return list;
    }

    @Override
    public String getName() {
        return "应急响应";
    }
}
