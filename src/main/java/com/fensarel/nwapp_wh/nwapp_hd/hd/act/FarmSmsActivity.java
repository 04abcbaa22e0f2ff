/*
 * Sets up a ProductBaseActivity screen from a title resource, a single category and the name
 * returned by getName.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class FarmSmsActivity extends ProductBaseActivity {

    public FarmSmsActivity() {
        super(R.string.title_farm_sms);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("农气短信","农气短信"));
        return list;
    }


    @Override
    public String getName() {
        return "省级指导产品";
    }
}
