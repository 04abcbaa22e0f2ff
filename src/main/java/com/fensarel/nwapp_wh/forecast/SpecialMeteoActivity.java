/*
 * Lists three special-service categories. The middle one is marked stand-alone and is handled by a
 * custom loader registered in initView.
 */
package com.fensarel.nwapp_wh.forecast;

import android.os.Bundle;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;
import com.fensarel.nwapp_wh.doc.fragments.AlbumFragment;

import java.util.ArrayList;
import java.util.List;

public class SpecialMeteoActivity extends ProductBaseActivity {

    public SpecialMeteoActivity() {
        super(R.string.title_activity_special_meteo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 设置独立产品
        setStandAloneLoader(new ProductLoader<NumForecastResponse>() {

            // Created once with the loader and reused on every matching load.
            AlbumFragment albumFragment = new AlbumFragment();

            @Override
            public void showProduct(ProductCategory classify, NumForecastResponse result) {
                // 独立产品, 无需处理此接口
            }

            @Override
            public void loadData(ProductCategory classify) {
                // Constant-first equals lets a null name fall through; any other category is left
                // alone by this loader.
                if ("空气污染气象条件预报".equals(classify.getName())) {
                    clearSpFile();
                    switchFragment(albumFragment);
                    loadProductList(classify, new ArrayList<>(), null);
                }
            }
        });

        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("华中六省会城市节假日天气预报", "华中六省会城市节假日天气预报"));
        // setStandAlone returns the category, so it is added in the same expression. Its name must
        // stay equal to the string checked in loadData.
        list.add((new ProductCategory("空气污染气象条件预报", "空气污染气象条件预报")).setStandAlone(true));

        list.add(new ProductCategory("武汉市空气质量预报产品", "武汉市空气质量预报产品"));
        return list;
    }

    @Override
    public String getName() {
        return "专项气象服务产品";
    }
}
