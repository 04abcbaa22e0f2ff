/*
 * Supplies the watershed screen's two product categories. Unlike most sibling screens, each is
 * built with differing first and second constructor arguments, paired as the inline comments show.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 流域
 */
public class PubWatershedActivity extends ProductBaseActivity {

    public PubWatershedActivity() {
        super(R.string.main_pub_watershed);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();

        // 长江流域面雨量预报/三天面雨量预报
        list.add(new ProductCategory("长江流域面雨量预报", "三天面雨量预报"));

        // 长江流域定量降水预报/三天降水预报
        list.add(new ProductCategory("长江流域定量降水预报", "三天降水预报"));

        return list;
    }

    /**
     * Returned as a literal string, separate from the title resource.
     */
    @Override
    public String getName() {
        return "流域";
    }


}
