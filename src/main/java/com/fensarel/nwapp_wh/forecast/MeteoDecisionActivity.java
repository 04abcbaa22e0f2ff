/*
 * Configures the shared product activity with a title resource, a fixed label and nine report
 * categories.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class MeteoDecisionActivity extends ProductBaseActivity {

    public MeteoDecisionActivity() {
        super(R.string.title_activity_meteo_decision);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A fresh list is returned on each call.
        List<ProductCategory> list= new ArrayList<>();
        // The first five entries use the two-argument form with the name repeated and have no
        // array argument.
        list.add(new ProductCategory("重大气象信息专报","重大气象信息专报"));
        list.add(new ProductCategory("月气候公报","月气候公报"));
        list.add(new ProductCategory("年气候公报","年气候公报"));
        list.add(new ProductCategory("湖北省生态质量评价报告","湖北省生态质量评价报告"));
        list.add(new ProductCategory("湖北灾害影响评估报告","湖北灾害影响评估报告"));
        // This entry and the next three take a third argument, a string array of sub-product
        // names. This one has nine names, and the next three have four, four and six.
        list.add(new ProductCategory("短期气候预测","短期气候预测",new String[]{"延伸期过程预测","月气候趋势预报","春播期预报","汛期气候预测","梅雨期气候预测","盛夏期气候预测","秋汛预报","冬季气候趋势预测","年度气候趋势预测"}));
        list.add(new ProductCategory("气候影响评价","气候影响评价",new String[]{"月气候影响评价","年气候影响评价","梅雨期气候影响评价","汛期气候影响评价"}));
        list.add(new ProductCategory("气候监测报告","气候监测报告",new String[]{"年度气候监测公报","重大气候事件监测日报","湖北省酸雨监测报告","湖北省大气成分检测公报"}));
        list.add(new ProductCategory("卫星遥感监测报告","卫星遥感监测报告",new String[]{"湖北省植被指数监测报告","湖北省林火监测报告","湖北省雾监测报告","湖北省洪涝监测报告","华中区域水体监测报告","华中区域气溶胶监测报告"}));
        return list;
    }

    @Override
    public String getName() {
        return "决策气象服务产品";
    }
}
