/*
 * Configures the shared product activity with a title resource, a fixed label and twelve
 * public-service categories.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class MeteoPublicActivity extends ProductBaseActivity {
    public MeteoPublicActivity(){
        super(R.string.title_activity_meteo_public);

    }


    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list= new ArrayList<>();
        list.add(new ProductCategory("06时公众预报","06时公众预报"));
        list.add(new ProductCategory("11时公众预报","11时公众预报"));
        list.add(new ProductCategory("17时公众预报","17时公众预报"));
        // These five entries use the four-argument form with true and an empty string array. The
        // three forecast entries above and the four entries after them use the plain name pair.
        list.add(new ProductCategory(true,"早晨声讯","早晨声讯",new String[]{}));
        list.add(new ProductCategory(true,"上午声讯","上午声讯",new String[]{}));
        list.add(new ProductCategory(true,"下午声讯","下午声讯",new String[]{}));
        list.add(new ProductCategory(true,"早间气象短信","早间气象短信",new String[]{}));
        list.add(new ProductCategory(true,"晚间气象短信","晚间气象短信",new String[]{}));
        list.add(new ProductCategory("气象指数预报产品","气象指数预报产品"));
        list.add(new ProductCategory("早间天气（视频）","早间天气（视频）"));
        list.add(new ProductCategory("午间天气（视频）","午间天气（视频）"));
        list.add(new ProductCategory("邦女郎说天气（视频）","邦女郎说天气（视频）"));
        return list;
    }

    @Override
    public String getName() {
        // Label returned by getName, separate from the title resource handed to the base
        // constructor.
        return "公众气象服务产品";
    }
}
