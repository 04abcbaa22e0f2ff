/*
 * Builds the public forecast product list from a JSON model read through SpUtil, or from five
 * built-in categories when nothing is stored. Gson parses the JSON into ModelBean objects, and
 * only children of beans named 天气预报 become categories.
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

public class WeatherForecastActivity extends ProductBaseActivity {

    public WeatherForecastActivity() {
        super(R.string.title_activity_public_forecast);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> mList = new ArrayList<>();
        List<String> tempList = new ArrayList<>();
        // TextUtils.isEmpty treats null like an empty string, so both select the built-in list.
        String model = SpUtil.getModel(this);
        if (!TextUtils.isEmpty(model)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<ModelBean> element type that erasure
            // would otherwise lose.
            List<ModelBean> modelBeans = gson.fromJson(model, new TypeToken<List<ModelBean>>() {
            }.getType());
            for (int i = 0; i < modelBeans.size(); i++) {
                ModelBean bean = modelBeans.get(i);
                // Each matching bean appends its children; if none match, the result is empty.
                if (bean.getName().equals("天气预报")) {
                    List<ChildrenBean> list = bean.getChildren();

                    for (int j = 0; j < list.size(); j++) {
                        String childName = list.get(j).getName();
                        // For example, children 公众预报 and 声讯 yield two entries, only the second
                        // built with the true flag and an empty array.
                        if (childName.equals("气象短信") || childName.equals("声讯")) {
                            mList.add(new ProductCategory(true, childName, childName,new String[]{}));
                        } else {
                            mList.add(new ProductCategory(childName, childName));
                        }
                    }
                }
            }
        } else {
            mList.add(new ProductCategory("公众预报", "公众预报"));
            mList.add(new ProductCategory(true, "气象短信", "气象短信", new String[]{}));
            // Unlike the other defaults, this entry passes different strings as its two arguments.
            mList.add(new ProductCategory("指数预报", "气象指数预报产品"));
            mList.add(new ProductCategory(true, "声讯", "声讯", new String[]{}));
            mList.add(new ProductCategory("视频", "视频"));
        }


        return mList;
    }


    @Override
    public String getName() {
        return "公众气象服务产品";
    }

}
