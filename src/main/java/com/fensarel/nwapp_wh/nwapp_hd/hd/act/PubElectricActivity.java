/*
 * Gives ProductBaseActivity the title resource through the super constructor, the catalog name
 * 专业气象服务产品 and four power-grid product categories.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 电力: the power grid's products of the professional catalog.
 */
public class PubElectricActivity extends ProductBaseActivity {
    public PubElectricActivity() {
        super(R.string.main_pub_electric);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A new list on each call, so a caller may change it without touching later results.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("电力气象信息专报", "电力气象信息专报"));
        list.add(new ProductCategory("华中电网三天预报", "华中电网三天预报"));
        list.add(new ProductCategory("华中电网未来一周趋势", "华中电网未来一周趋势"));
        // The only entry whose second string differs from its first.
        list.add(new ProductCategory("华中电网月情报分析", "电力气象分析评价"));
        return list;
    }

    @Override
    public String getName() {
        return "专业气象服务产品";
    }
}
