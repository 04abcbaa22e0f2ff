/*
 * Configures the shared product-list screen for traffic weather products: a title resource, a
 * short name and a fixed category list.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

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
        // A new list is built on every call, and each category passes the same text for both
        // constructor arguments.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("交通气象日报", "交通气象日报"));
        list.add(new ProductCategory("交通气象周报", "交通气象周报"));
        return list;
    }

    @Override
    public String getName() {
        return "交通";
    }
}
