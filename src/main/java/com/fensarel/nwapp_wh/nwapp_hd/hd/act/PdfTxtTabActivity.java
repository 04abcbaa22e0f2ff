/*
 * Shows a product document in a toolbar screen using the tab layout. The intent provides a
 * serialized Product and a title. initView maps the product's format to one viewer fragment and
 * places it in fl_container. The download button saves the product URL under the title followed by
 * the format string.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.doc.ProductCategory;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TableFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.doc.fragments.VideoFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

public class PdfTxtTabActivity extends BaseToolBarActivity {
    private Product product;
    private ProductCategory category;
    private String title;
    /**
     * Set by initView from the format switch; null means no viewer is shown.
     */
    private Fragment fragment;

    public PdfTxtTabActivity() {
        super(R.layout.activity_pdf_txt_tab, R.string.main_graid_environment_metro);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Later code calls product.getFormat() with no null check, so a missing "product" extra
        // fails both in initView and on download.
        product = (Product) parms.getSerializableExtra("product");
        title = parms.getStringExtra("title");
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suffix = product.getFormat();//跟实际的文档类型一致，可能是pdf
                // Title and format are concatenated directly, so title "Manual" with format "DOC"
                // yields "ManualDOC".
                MyCollectionUtil.download(PdfTxtTabActivity.this, product.getUrl(), title + suffix);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(title);

        String suffix = product.getFormat();
        // Uppercase exact matches only; any other spelling reaches default, and a null format
        // throws before any case is tried.
        switch (suffix) {
            case "PDF":
            // DOC is rendered by the same fragment as PDF.
            case "DOC":
                fragment = new PdfFragment();
                break;
            case "PNG":
                fragment = new PngFragment();
                break;
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "MPG":
                fragment = new VideoFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            case "JSON":
                fragment = new TableFragment();
                break;
            default:
                // With no viewer, nothing is committed and the container keeps whatever the layout
                // holds.
                fragment = null;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // Passing the Product through arguments under "product" gives the fragment the same
            // data this screen received.
            bundle.putSerializable("product", product);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
