/*
 * Configures the shared product activity with a title resource, a fixed label and eleven
 * warning-signal categories, each built from the same string passed twice.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class MeteoCalamityActivity extends ProductBaseActivity {
    public MeteoCalamityActivity(){
        super(R.string.title_activity_meteo_calamity);

    }

    @Override
    public List<ProductCategory> getProducts() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        List<ProductCategory> list= new ArrayList<>();
        list.add(new ProductCategory("暴雨预警信号","暴雨预警信号"));
        list.add(new ProductCategory("寒潮预警信号","寒潮预警信号"));
        list.add(new ProductCategory("大风预警信号","大风预警信号"));
        list.add(new ProductCategory("冰雹预警信号","冰雹预警信号"));
        list.add(new ProductCategory("高温预警信号","高温预警信号"));
        list.add(new ProductCategory("暴雪预警信号","暴雪预警信号"));
        list.add(new ProductCategory("大雾预警信号","大雾预警信号"));
        list.add(new ProductCategory("道路结冰预警信号","道路结冰预警信号"));
        list.add(new ProductCategory("雷电预警信号","雷电预警信号"));
        list.add(new ProductCategory("干旱预警信号","干旱预警信号"));
        list.add(new ProductCategory("霾预警信号","霾预警信号"));
        return list;
    }

    @Override
    public String getName() {
        // Label returned for this activity, separate from the title resource given to the base
        // constructor.
        return "气象灾害防御产品";
    }
}
