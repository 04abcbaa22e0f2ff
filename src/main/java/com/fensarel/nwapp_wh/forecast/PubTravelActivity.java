/*
 * Supplies the travel screen's two fixed product categories in insertion order, each with
 * identical first and second arguments, under the title resource main_pub_travel.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubTravelActivity extends ProductBaseActivity {

    public PubTravelActivity() {
        super(R.string.main_pub_travel);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();

        list.add(new ProductCategory("旅游气象周报", "旅游气象周报"));

        list.add(new ProductCategory("旅游气象信息专报", "旅游气象信息专报"));

        return list;
    }

    /**
     * Returned as a literal and does not read the title resource.
     */
    @Override
    public String getName() {
        return "旅游";
    }


}
