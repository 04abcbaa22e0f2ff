package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * One hazard's risk warnings (地质灾害 or 山洪风险): the 24h text product named by the extra "name"
 * and its graphic product, from the provincial guidance catalog; the extra "title" is the title.
 */
public class NewGeoWarnActivity2 extends ProductBaseActivity {

    private String title, name;

    public NewGeoWarnActivity2() {
        super(R.string.title_activity_geo_disaster);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        title = parms.getStringExtra("title");
        name = parms.getStringExtra("name");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        if (name != null) {
            list.add(new ProductCategory(name, name));
            list.add(new ProductCategory(name.replace("文字产品", "图形产品"), name.replace("文字产品", "图形产品")));
        }
        return list;
    }

    @Override
    public String getName() {
        return "省级指导产品";
    }
}
