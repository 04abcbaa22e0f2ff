/*
 * Supplies the climate monitoring section: a title resource passed to the superclass, two fixed
 * product categories and a display name.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class WeatherMonitorActivity extends ProductBaseActivity {

    public WeatherMonitorActivity(){
        super(R.string.main_metro_monitor);
    }

    @Override
    public List<ProductCategory> getProducts() {
        // A fresh list per call, holding a daily major-event report and an annual bulletin.
        List<ProductCategory> mList = new ArrayList<>();
        mList.add(new ProductCategory("湖北省重大气候事件监测日报","湖北省重大气候事件监测日报"));
        mList.add(new ProductCategory("湖北省年度气候监测公报","湖北省年度气候监测公报"));
        return mList;
    }

    @Override
    public String getName() {
        return "气候监测";
    }

}
