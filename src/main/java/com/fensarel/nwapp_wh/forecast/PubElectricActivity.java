/*
 * Gives the shared product base seven categories and a name, the same name
 * ProfessionalMeteoActivity returns; a fresh list comes back on each call, in add order.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubElectricActivity extends ProductBaseActivity {

    public PubElectricActivity() {
        super(R.string.main_pub_electric);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        productCategories.add(new ProductCategory("华中水库流域一周过程预报", "华中水库流域一周过程预报"));
        productCategories.add(new ProductCategory("电力气象信息专报", "电力气象信息专报"));
        productCategories.add(new ProductCategory("华中六省会城市一周预报", "华中六省会城市一周预报"));
        // The two strings differ here, unlike most entries, so neither argument can be derived
        // from the other.
        productCategories.add(new ProductCategory("华中电网节假日预报", "华中六省会城市节假日天气预报"));
        productCategories.add(new ProductCategory("华中电网三天预报", "华中电网三天预报"));
        productCategories.add(new ProductCategory("华中电网未来一周趋势", "华中电网未来一周趋势"));
        // Also mismatched: the second string equals the one ProfessionalMeteoActivity uses for
        // both arguments of its first category.
        productCategories.add(new ProductCategory("华中电网月情报分析", "电力气象分析评价"));
        return productCategories;
    }

    @Override
    public String getName() {
        return "专业气象服务产品";
    }
}
