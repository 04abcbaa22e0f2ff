/*
 * Supplies a ProductBaseActivity screen with its title resource, two product categories and the
 * name string shared with the other subclasses.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 地质灾害
 */
public class GeoWarnActivity extends ProductBaseActivity {

    public GeoWarnActivity() {
        super(R.string.title_activity_geo_disaster);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> products = new ArrayList<>();
        products.add(new ProductCategory("24h地质灾害气象风险预警文字产品", "24h地质灾害气象风险预警文字产品"));
        products.add(new ProductCategory("24h地质灾害气象风险预警图形产品", "24h地质灾害气象风险预警图形产品"));
        return products;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
