/*
 * Gives ProductBaseActivity the title resource through the super constructor, the name 遥感 and
 * seven remote-sensing report categories. In each category the same string is passed twice; the
 * first two cover the 华中 region and the rest cover 湖北省 or surface heat islands.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥感: the satellite remote-sensing reports (the forest-fire, fog and flood reports have their
 * own entries in the hub).
 */
public class PubSensorActivity extends ProductBaseActivity {
    public PubSensorActivity() {
        super(R.string.main_pub_sensor);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // Built anew on every call, in the order added.
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("华中区域气溶胶监测报告", "华中区域气溶胶监测报告"));
        list.add(new ProductCategory("华中区域水体监测报告", "华中区域水体监测报告"));
        list.add(new ProductCategory("地表高温城市热岛监测报告", "地表高温城市热岛监测报告"));
        list.add(new ProductCategory("湖北省植被指数监测报告", "湖北省植被指数监测报告"));
        list.add(new ProductCategory("湖北省积雪监测报告", "湖北省积雪监测报告"));
        list.add(new ProductCategory("湖北省干旱监测报告", "湖北省干旱监测报告"));
        list.add(new ProductCategory("湖北省生态质量评价报告", "湖北省生态质量评价报告"));
        return list;
    }

    @Override
    public String getName() {
        return "遥感";
    }
}
