/*
 * Lists two live-observation categories and installs a stand-alone loader before the base setup
 * runs. The loader handles only the category marked stand-alone. For it, the loader switches to a
 * gallery fragment and asks the base class to load the product list.
 */
package com.fensarel.nwapp_wh.forecast;

import android.os.Bundle;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;
import com.fensarel.nwapp_wh.doc.fragments.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveSpecialActivity extends ProductBaseActivity {

    public LiveSpecialActivity() {
        super(R.string.title_activity_live_special);

    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setStandAloneLoader(new ProductBaseActivity.ProductLoader<NumForecastResponse>() {
            // Created once with the loader and reused on every load of that category.
            private GalleryFragment galleryFragment = new GalleryFragment();
            @Override
            public void loadData(ProductCategory product) {
                // Matches the exact name of the stand-alone entry in getProducts. Renaming one
                // without the other leaves loadData doing nothing.
                if("24小时降水实况".equals(product.getName())){
                    clearSpFile();
                    switchFragment(galleryFragment);
                    loadProductList(product, new ArrayList<>(), null);
                }
            }

            @Override
            public void showProduct(ProductCategory product, NumForecastResponse product_url) {
            }
        });
        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list= new ArrayList<>();
        list.add(new ProductCategory("雨情快报","雨情快报"));
        // setStandAlone returns the category, so the call can be chained into add.
        list.add(new ProductCategory("24小时降水实况","24小时降水实况").setStandAlone(true));
        return list;
    }

    @Override
    public String getName() {
        return "实况专题产品";
    }
    public void setSpText(){
    }

}
