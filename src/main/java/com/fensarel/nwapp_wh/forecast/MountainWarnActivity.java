/*
 * Gives ProductBaseActivity a title resource, a group name and a fixed list of six mountain-flood
 * weather risk warning products covering the 6h and 24h ranges.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class MountainWarnActivity extends ProductBaseActivity {

    public MountainWarnActivity() {
        super(R.string.title_activity_mountain_metro);
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        // The two data products use the four-argument constructor with true and an empty string
        // array. The text and graphic products use the two-argument form, and the list order is
        // the order returned.
        list.add(new ProductCategory(true, "6h山洪气象风险预警数据产品", "6h山洪气象风险预警数据产品", new String[0]));
        list.add(new ProductCategory(true, "24h山洪气象风险预警数据产品", "24h山洪气象风险预警数据产品", new String[0]));
        list.add(new ProductCategory("6h山洪气象风险预警文字产品", "6h山洪气象风险预警文字产品"));
        list.add(new ProductCategory("6h山洪气象风险预警图形产品", "6h山洪气象风险预警图形产品"));
        list.add(new ProductCategory("24h山洪气象风险预警文字产品", "24h山洪气象风险预警文字产品"));
        list.add(new ProductCategory("24h山洪气象风险预警图形产品", "24h山洪气象风险预警图形产品"));
        return list;
    }
}
