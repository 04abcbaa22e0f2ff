/*
 * Gives the base product activity a title resource, three categories and a fixed label.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class GeoWarnActivity extends ProductBaseActivity {
    public GeoWarnActivity(){
        super(R.string.title_activity_geo_disaster);

    }



    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list= new ArrayList<>();
        // Only this entry uses the four-argument form, passing true and an empty string array. The
        // other two use the plain name pair.
        list.add(new ProductCategory(true,"24h地质灾害气象风险预警数据产品","24h地质灾害气象风险预警数据产品",new String[]{}));
        list.add(new ProductCategory("24h地质灾害气象风险预警文字产品","24h地质灾害气象风险预警文字产品"));
        list.add(new ProductCategory("24h地质灾害气象风险预警图形产品","24h地质灾害气象风险预警图形产品"));
        return list;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
