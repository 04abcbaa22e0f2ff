/*
 * Supplies the traffic screen's three fixed product categories in insertion order, with the title
 * taken from R.string.main_pub_traffic.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubTrafficActivity extends ProductBaseActivity {

    public PubTrafficActivity() {
        super(R.string.main_pub_traffic);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();

        list.add(new ProductCategory("交通气象信息专报", "交通气象信息专报"));

        list.add(new ProductCategory("交通气象日报", "交通气象日报"));

        list.add(new ProductCategory("交通气象周报", "交通气象周报"));

        return list;
    }

    /**
     * Returned as a literal, independent of the title resource passed to the constructor.
     */
    @Override
    public String getName() {
        return "交通";
    }


}
