/*
 * Configures the shared product-list screen for Yangtze basin products, giving ProductBaseActivity
 * a title resource, a short name and five fixed categories.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class PubWatershedActivity extends ProductBaseActivity {
    public PubWatershedActivity() {
        super(R.string.main_pub_watershed);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Categories come back in the order they are added here, and each uses identical text for
        // both constructor arguments.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("长江流域天气公报", "长江流域天气公报"));
        list.add(new ProductCategory("长江流域雨情快报", "长江流域雨情快报"));
        list.add(new ProductCategory("长江流域重要气象报告", "长江流域重要气象报告"));
        list.add(new ProductCategory("长江流域汛期降水趋势预测", "长江流域汛期降水趋势预测"));
        list.add(new ProductCategory("长江流域年气候影响评价", "长江流域年气候影响评价"));
        return list;
    }

    @Override
    public String getName() {
        return "流域";
    }
}
