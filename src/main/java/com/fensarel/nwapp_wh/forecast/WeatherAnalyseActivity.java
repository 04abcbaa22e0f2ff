/*
 * Provides the analysis and assessment section: a title resource handed to the superclass, eleven
 * fixed product categories and a display name.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class WeatherAnalyseActivity extends ProductBaseActivity { //分析评估
    public WeatherAnalyseActivity(){
        super(R.string.main_metro_evaluate);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A new list is built on each call, so a caller that changes it does not affect later
        // calls; entries run from monthly, annual and seasonal assessments to bulletins and a
        // disaster report, each using one string for both arguments.
        List<ProductCategory> mList = new ArrayList<>();
        mList.add(new ProductCategory("湖北省月气候影响评价","湖北省月气候影响评价"));
        mList.add(new ProductCategory("湖北省年气候影响评价","湖北省年气候影响评价"));
        mList.add(new ProductCategory("湖北省冬季气候影响评价","湖北省冬季气候影响评价"));
        mList.add(new ProductCategory("湖北省春季气候影响评价","湖北省春季气候影响评价"));
        mList.add(new ProductCategory("湖北省夏季气候影响评价","湖北省夏季气候影响评价"));
        mList.add(new ProductCategory("湖北省秋季气候影响评价","湖北省秋季气候影响评价"));
        mList.add(new ProductCategory("湖北省汛期气候影响评价","湖北省汛期气候影响评价"));
        mList.add(new ProductCategory("湖北省梅雨期气候影响评价","湖北省梅雨期气候影响评价"));
        mList.add(new ProductCategory("湖北省月气候公报","湖北省月气候公报"));
        mList.add(new ProductCategory("湖北省年气候公报","湖北省年气候公报"));
        mList.add(new ProductCategory("湖北灾害影响评估报告","湖北灾害影响评估报告"));
        return mList;
    }

    @Override
    public String getName() {
        return "分析评估";
    }

}
