/*
 * Lists six agriculture categories as separate top-level entries, each from two identical strings,
 * with the same name ProvinceGuideActivity returns; a new list comes back on each call.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubFarmActivity extends ProductBaseActivity {


    public PubFarmActivity() {
        super(R.string.main_pub_farm);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        // The same six strings ProvinceGuideActivity passes as one category's String array, here
        // in a different order and each as its own category.
        productCategories.add(new ProductCategory("湖北省农业气象周报","湖北省农业气象周报"));
        productCategories.add(new ProductCategory("农用天气预报168","农用天气预报168"));
        productCategories.add(new ProductCategory("农气短信","农气短信"));
        productCategories.add(new ProductCategory("农业气象专题服务", "农业气象专题服务"));
        productCategories.add(new ProductCategory("农业气象灾害预警评估1", "农业气象灾害预警评估1"));
        productCategories.add(new ProductCategory("干旱预测", "干旱预测"));
        return productCategories;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
