/*
 * Builds the product category list for the decision-service screen on top of ProductBaseActivity,
 * which takes the title resource from the constructor and the categories from getProducts. When a
 * model string has been saved through SpUtil, the categories come from the children of the
 * matching top-level model entry. Otherwise a fixed list of eight is used.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 决策服务
 */
public class PubServiceActivity extends ProductBaseActivity {

    public PubServiceActivity() {
        super(R.string.main_pub_service);
    }

    /**
     * Each category is built with the same display text for both constructor arguments, on both
     * paths.
     */
    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        List<ChildrenBean> l = new ArrayList<>();
        String spModel = SpUtil.getModel(this);
        // TextUtils.isEmpty treats both null and an empty string as absent, and either leads to
        // the fixed list below.
        if (!TextUtils.isEmpty(spModel)){
            Gson gson = new Gson();
            Type type = new TypeToken<List<ModelBean>>(){}.getType();
            // Gson reads the saved JSON array into ModelBean objects. The loop keeps every entry
            // whose name equals the section name, so two matching entries would append both sets
            // of children in order.
            List<ModelBean> listModel = gson.fromJson(spModel,type);
            for (int i = 0; i < listModel.size(); i++) {
                ModelBean modelBean = listModel.get(i);
                if (modelBean.getName().equals("决策服务")){
                    l = modelBean.getChildren();
                    for (int j = 0; j < l.size(); j++) {
                        String zhName  = l.get(j).getName();
                        String twoName = zhName;
                        // A child named 天气公报 is listed under the longer name, the same one the
                        // fallback list starts with.
                        if (twoName.equals("天气公报")){
                            twoName = "湖北省天气公报";
                        }
                        ProductCategory pc = new ProductCategory(twoName,twoName);
                        list.add(pc);
                    }
                }
            }
        }else {
            list.add(new ProductCategory("湖北省天气公报", "湖北省天气公报"));
            list.add(new ProductCategory("重大气象信息专报", "重大气象信息专报"));
            list.add(new ProductCategory("气象服务快报", "气象服务快报"));
            list.add(new ProductCategory("天气快报", "天气快报"));
            list.add(new ProductCategory("湖北省近期天气情况", "湖北省近期天气情况"));
            list.add(new ProductCategory("春运气象保障服务专报", "春运气象保障服务专报"));
            list.add(new ProductCategory("民政灾情简报", "民政灾情简报"));
            list.add(new ProductCategory("人工影响天气简报", "人工影响天气简报"));
        }

        return list;
    }

    @Override
    public String getName() {
        return "决策服务";
    }
}
