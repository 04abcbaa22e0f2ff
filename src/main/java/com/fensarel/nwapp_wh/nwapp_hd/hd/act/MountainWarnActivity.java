/*
 * Lists the flash-flood risk warning products for ProductBaseActivity. The constructor gives the
 * title resource, getProducts supplies two categories, and getName returns the category name they
 * share.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 山洪气象风险预警
 */
public class MountainWarnActivity extends ProductBaseActivity {

    public MountainWarnActivity() {
        super(R.string.title_activity_mountain_metro);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Builds a new list on each call with two entries, one for the text product and one for
        // the graphic product. Each entry passes the same string for both constructor arguments.
        List<ProductCategory> products = new ArrayList<>();
        products.add(new ProductCategory("24h山洪气象风险预警文字产品", "24h山洪气象风险预警文字产品"));
        products.add(new ProductCategory("24h山洪气象风险预警图形产品", "24h山洪气象风险预警图形产品"));
        return products;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
