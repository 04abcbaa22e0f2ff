/*
 * Supplies sixteen fixed basin-guidance product categories to ProductBaseActivity under the title
 * resource title_activity_valley_guide_metro, each built with identical first and second
 * arguments.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class ValleyGuideActivity extends ProductBaseActivity {

    public ValleyGuideActivity() {
        super(R.string.title_activity_valley_guide_metro);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Entries appear in insertion order, which is not grouped by lead time. The 72 variants of
        // the three-day precipitation and area-rainfall forecasts come after both 48 variants.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("长江流域重要气象报告(中心台)", "长江流域重要气象报告(中心台)"));
        list.add(new ProductCategory("三峡水库的消落期降水趋势预测", "三峡水库的消落期降水趋势预测"));
        list.add(new ProductCategory("三峡水库的蓄水期降水趋势预测", "三峡水库的蓄水期降水趋势预测"));
        list.add(new ProductCategory("三峡水库的供水期降水趋势预测", "三峡水库的供水期降水趋势预测"));
        list.add(new ProductCategory("长江流域月降水趋势预测", "长江流域月降水趋势预测"));
        list.add(new ProductCategory("长江流域天气公报", "长江流域天气公报"));
        list.add(new ProductCategory("长江流域未来三天降水预报24", "长江流域未来三天降水预报24"));
        list.add(new ProductCategory("长江流域未来三天降水预报48", "长江流域未来三天降水预报48"));
        list.add(new ProductCategory("长江流域未来三天面雨量预报24", "长江流域未来三天面雨量预报24"));
        list.add(new ProductCategory("长江流域未来三天面雨量预报48", "长江流域未来三天面雨量预报48"));
        list.add(new ProductCategory("长江流域未来三天降水预报72", "长江流域未来三天降水预报72"));
        list.add(new ProductCategory("长江流域未来三天面雨量预报72", "长江流域未来三天面雨量预报72"));
        // These last four entries are the same four categories that ValleyGuideMetroActivity
        // lists, in the same order.
        list.add(new ProductCategory("长江流域过去30天气温距平", "长江流域过去30天气温距平"));
        list.add(new ProductCategory("长江流域过去10天气温距平", "长江流域过去10天气温距平"));
        list.add(new ProductCategory("长江流域过去30天降水距平百分率", "长江流域过去30天降水距平百分率"));
        list.add(new ProductCategory("长江流域过去10天降水距平百分率", "长江流域过去10天降水距平百分率"));
        return list;
    }

    @Override
    public String getName() {
        // Same literal as ValleyGuideMetroActivity.getName, so both screens report the same name.
        return "流域指导产品";
    }
}
