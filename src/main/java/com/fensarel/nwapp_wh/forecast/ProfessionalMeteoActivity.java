/*
 * Hands the shared product activity base a fixed list of five categories, each made from two
 * identical strings, and a hard-coded name; the constructor only passes a string resource id up.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalMeteoActivity extends ProductBaseActivity
{

    public ProfessionalMeteoActivity()
    {
        super(R.string.title_activity_professional_meteo);
    }

    @Override
    public List<ProductCategory> getProducts()
    {
        // Built fresh on each call, so edits by a caller never reach the next call; list order is
        // the add order.
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        productCategories.add(new ProductCategory("电力气象分析评价", "电力气象分析评价"));
        productCategories.add(new ProductCategory("交通气象信息专报", "交通气象信息专报"));
        productCategories.add(new ProductCategory("电力气象信息专报", "电力气象信息专报"));
        productCategories.add(new ProductCategory("华中水库流域一周过程预报", "华中水库流域一周过程预报"));
        productCategories.add(new ProductCategory("华中六省会城市一周预报", "华中六省会城市一周预报"));
        return productCategories;
    }

    @Override
    public String getName()
    {
        return "专业气象服务产品";
    }
}
