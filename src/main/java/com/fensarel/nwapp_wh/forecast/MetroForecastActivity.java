/*
 * Builds this screen's product categories from the module tree cached in preferences as JSON.
 * getProducts parses the cache into ModelBean entries and picks each entry whose name equals the
 * label that getName returns. It turns every child of that entry into a ProductCategory, using the
 * child's name for both arguments, while the constructor hands the title resource to
 * ProductBaseActivity.
 */
package com.fensarel.nwapp_wh.forecast;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;
import com.fensarel.nwapp_wh.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MetroForecastActivity extends ProductBaseActivity {

    public MetroForecastActivity() {
        super(R.string.title_activity_metro_forecast);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> productList = new ArrayList<>();
        List<ChildrenBean> children = new ArrayList<>();
        String model = SpUtil.getModel(this);
        // With no cached tree the method returns an empty list, so the screen shows no products.
        if (!TextUtils.isEmpty(model)) {
            Gson gson = new Gson();
            List<ModelBean> list = gson.fromJson(model, new TypeToken<List<ModelBean>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                ModelBean modelBean = list.get(i);
                // If several entries share this label, the children of all of them are appended,
                // in list order.
                if (modelBean.getName().equals("气候预测")) {
                    children = modelBean.getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        ChildrenBean bean = children.get(j);
                        String name = bean.getName();
                        ProductCategory productCategory = new ProductCategory(name, name);
                        productList.add(productCategory);
                    }
                }
            }
        }
        return productList;
    }

    @Override
    public String getName() {
        return "气候预测";
    }
}
