/*
 * Supplies six fixed quality-report categories to ProductBaseActivity under the title resource
 * title_activity_quality_report.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class QualityReportActivity extends ProductBaseActivity {
    public QualityReportActivity() {
        super(R.string.title_activity_quality_report);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // The first four entries pass a second argument that differs from the first, for example
        // 省级气象数据质量月报 paired with 区域站评估报告. The last two repeat the same text in both.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("保障中心传输质量通报", "保障中心质量通报"));
        list.add(new ProductCategory("省局观测网络质量通报", "省局质量通报"));
        list.add(new ProductCategory("中国局传输质量通报", "中国局质量通报"));
        list.add(new ProductCategory("省级气象数据质量月报", "区域站评估报告"));
        list.add(new ProductCategory("省级气象数据质量日报", "省级气象数据质量日报"));
        list.add(new ProductCategory("MUSIC使用情况报告", "MUSIC使用情况报告"));

        return list;
    }

    @Override
    public String getName() {
        return "质量通报";
    }
}
