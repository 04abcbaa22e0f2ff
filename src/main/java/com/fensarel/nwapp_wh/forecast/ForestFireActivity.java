/*
 * Configures the shared product activity with a title resource for the base constructor, one
 * category whose two string arguments are the same, and a fixed label from getName.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ForestFireActivity extends ProductBaseActivity {
    public ForestFireActivity() {
        super(R.string.main_forest_fire);

    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list= new ArrayList<>();
        list.add(new ProductCategory("森林火险气象等级预报","森林火险气象等级预报"));
        return list;
    }

    @Override
    public String getName() {
        return "森林火险";
    }

}
