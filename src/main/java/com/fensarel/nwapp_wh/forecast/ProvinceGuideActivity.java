/*
 * Returns six top-level categories for the shared product base in three shapes: plain string
 * pairs, one parent with nine chained children, and two entries that carry a String array of
 * sub-item names; the constructor passes up only a string resource id.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ProvinceGuideActivity extends ProductBaseActivity {


    public ProvinceGuideActivity() {
        super(R.string.title_activity_province_guide);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> productCategories = new ArrayList<ProductCategory>();
        productCategories.add(new ProductCategory("天气公报","天气公报"));
        productCategories.add(new ProductCategory("6小时天气指导预报","6小时天气指导预报"));
        productCategories.add(new ProductCategory("气象服务快报","气象服务快报"));
        // Each addChild call returns a category that the next addChild runs on, and the outermost
        // result is what lands in the list; the nine children fall into three groups of three, and
        // the first of each group is built through the boolean constructor with an empty array.
        productCategories.add(new ProductCategory("风险预警产品", "风险预警产品")
                .addChild(new ProductCategory(true, "6h山洪气象风险预警数据产品", "6h山洪气象风险预警数据产品", new String[0]))
                .addChild(new ProductCategory("6h山洪气象风险预警文字产品", "6h山洪气象风险预警文字产品"))
                .addChild(new ProductCategory("6h山洪气象风险预警图形产品", "6h山洪气象风险预警图形产品"))
                .addChild(new ProductCategory(true, "24h山洪气象风险预警数据产品", "24h山洪气象风险预警数据产品", new String[0]))
                .addChild(new ProductCategory("24h山洪气象风险预警文字产品", "24h山洪气象风险预警文字产品"))
                .addChild(new ProductCategory("24h山洪气象风险预警图形产品", "24h山洪气象风险预警图形产品"))
                .addChild(new ProductCategory(true, "24h地质灾害气象风险预警数据产品", "24h地质灾害气象风险预警数据产品", new String[0]))
                .addChild(new ProductCategory("24h地质灾害气象风险预警文字产品", "24h地质灾害气象风险预警文字产品"))
                .addChild(new ProductCategory("24h地质灾害气象风险预警图形产品", "24h地质灾害气象风险预警图形产品"))
        );
        // These six names are the same strings PubFarmActivity lists as separate top-level
        // categories, in a different order.
        productCategories.add(new ProductCategory("农业气象", "农业气象",
                new String[]{"农气短信"
                        , "农业气象灾害预警评估1"
                        , "湖北省农业气象周报"
                        , "农用天气预报168"
                        , "农业气象专题服务"
                        , "干旱预测"}));
        productCategories.add(new ProductCategory("城镇预报产品图", "城镇预报产品图",
                new String[]{"08-08时最高气温预报"
                        , "08-08时最低气温预报"
                        , "08-08时24小时降水预报"
                        , "20-20时最高气温预报"
                        , "20-20时最低气温预报"
                        , "20-20时24小时降水预报"}));
        return productCategories;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
