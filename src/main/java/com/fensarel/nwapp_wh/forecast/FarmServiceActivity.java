/*
 * Builds its category list from the model JSON stored by SpUtil. Every child of each model named
 * "为农服务" becomes a category whose two strings are both the child's name. When nothing is stored,
 * no entry matches, or the matches have no children, four fixed categories are used instead.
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

/**
 * 为农服务: the children of the stored "为农服务" model, else the province's farm products.
 */
public class FarmServiceActivity extends ProductBaseActivity {

    public FarmServiceActivity() {
        super(R.string.title_activity_farm_service);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        String model = SpUtil.getModel(this);
        if (!TextUtils.isEmpty(model)) {
            // The stored text is parsed as a JSON array of ModelBean; an empty or null string
            // skips parsing.
            List<ModelBean> modelBeans = new Gson().fromJson(model, new TypeToken<List<ModelBean>>() {
            }.getType());
            for (ModelBean bean : modelBeans) {
                // Every matching model contributes, so two entries with this name give the
                // children of both.
                if (bean.getName().equals("为农服务")) {
                    for (ChildrenBean child : bean.getChildren()) {
                        list.add(new ProductCategory(child.getName(), child.getName()));
                    }
                }
            }
        }
        // The fallback is chosen by the result, not by the parse, so a match with no children also
        // gets it.
        if (list.isEmpty()) {
            list.add(new ProductCategory("农用天气预报", "农用天气预报168"));
            list.add(new ProductCategory("农业气象周报", "湖北省农业气象周报"));
            list.add(new ProductCategory("农气短信", "农气短信"));
            list.add(new ProductCategory("农业气象专题服务", "农业气象专题服务"));
        }
        return list;
    }

    @Override
    public String getName() {
        return "为农服务";
    }
}
