/*
 * Supplies a single fixed product category for the epidemic-prevention screen, so the base
 * activity is handed a one-element list, with its title from R.string.main_pub_virus.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubVirusActivity extends ProductBaseActivity {

    public PubVirusActivity() {
        super(R.string.main_pub_virus);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();

        list.add(new ProductCategory("疫情防控气象服务专报", "疫情防控气象服务专报"));

        return list;
    }

    @Override
    public String getName() {
        return "疫情防控";
    }


}
