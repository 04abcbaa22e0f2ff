/*
 * Shows one product chosen by whoever launches it: the category, the returned name and the window
 * title all come from the Intent's extras.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.Intent;
import android.os.Bundle;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class SingleProductActivity extends ProductBaseActivity {

    public SingleProductActivity() {
        super(R.string.title_activity_extend);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set before super.initView so the value is in place during base initialisation.
        showProduct = false;
        super.initView(savedInstanceState);
    }

    @Override
    public List<ProductCategory> getProducts() {
        Intent intent = getIntent();
        ProductCategory product = (ProductCategory) intent.getSerializableExtra("data");
        List<ProductCategory> list = new ArrayList<>();
        list.add(product);
        return list;
    }

    @Override
    public String getName() {
        Intent intent = getIntent();
        // Sets the title from the title extra as a side effect; the returned name comes from the
        // separate name extra.
        setTitle(intent.getStringExtra("title"));
        return intent.getStringExtra("name");
    }


}
