package com.fensarel.nwapp_wh.doc.fragments;

import android.os.Bundle;

import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.doc.ProductCategory;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.List;

/**
 * Base of the document viewers. Arguments: "product" (a server product, loaded by its URL) or
 * "path" (a local file), and the optional "productCategory" it belongs to.
 */
public abstract class BaseProductFragment extends BaseFragment {

    protected Product product;
    protected String path;
    protected ProductCategory productCategory;
    protected LoadingView promptDialog;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        TAG = getClass().getSimpleName();
        promptDialog = new LoadingView(getActivity());
        if (bundle != null) {
            product = (Product) bundle.getSerializable("product");
            path = bundle.getString("path");
            productCategory = (ProductCategory) bundle.getSerializable("productCategory");
        }
    }

    /**
     * Hands a whole product list to viewers that show several products at once (album, gallery).
     */
    public void setProducts(List<Product> products) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }
}
