/*
 * Supplies a fixed catalogue of six river-basin guidance product categories to
 * ProductBaseActivity, passing a title string resource through the constructor and a display name
 * through getName.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ValleyGuideServiceActivity extends ProductBaseActivity {

    public ValleyGuideServiceActivity(){
        super(R.string.title_activity_valley_guide_service);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // The list is rebuilt on every call, and each entry passes the same text as both
        // constructor arguments; list order is the order in which entries are added.
        List<ProductCategory> mList = new ArrayList<>();
        mList.add(new ProductCategory("长江流域重要气象报告(中心台)","长江流域重要气象报告(中心台)"));
        mList.add(new ProductCategory("长江流域月降水趋势预测","长江流域月降水趋势预测"));
        mList.add(new ProductCategory("三峡水库的消落期降水趋势预测","三峡水库的消落期降水趋势预测"));
        mList.add(new ProductCategory("三峡水库的蓄水期降水趋势预测","三峡水库的蓄水期降水趋势预测"));
        mList.add(new ProductCategory("三峡水库的供水期降水趋势预测","三峡水库的供水期降水趋势预测"));
        mList.add(new ProductCategory("长江流域天气公报","长江流域天气公报"));
        return mList;
    }

    @Override
    public String getName() {
        return "流域指导产品";
    }

}
