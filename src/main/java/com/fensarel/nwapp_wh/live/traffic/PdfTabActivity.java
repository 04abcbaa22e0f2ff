/*
 * Shows one product full screen, in a viewer fragment chosen by its format, and steps through the
 * list the product came from. initParms builds that list and finds the tapped product's position.
 * initView and the previous and next buttons call show, which updates index, the name and count
 * labels, and the fragment in fl_container.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TableFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.doc.fragments.VideoFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One product of a list shown full screen in the viewer of its format. Extras: "product" (the tapped one),
 * "title" and "list" (the products of the list it came from); previous/next step through that list.
 */
public class PdfTabActivity extends BaseToolBarActivity {
    private Product product;
    private List<Product> list;
    private String title;
    /**
     * Position of product in list; show keeps the two in step.
     */
    private int index;
    private TextView tvName, tvCount;

    public PdfTabActivity() {
        super(R.layout.activity_pdf_tab, R.string.main_graid_environment_metro);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        product = (Product) parms.getSerializableExtra("product");
        title = parms.getStringExtra("title");
        list = (List<Product>) parms.getSerializableExtra("list");
        // Without a list extra, the tapped product is the whole list, so both arrows do nothing.
        if (list == null) {
            list = new ArrayList<>();
            list.add(product);
        }
        index = 0;
        // A product matches on id and on URL text; String.valueOf lets two null URLs match as
        // "null". The loop does not stop at a match, so the last match wins, and with no match
        // index stays 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProductId() == product.getProductId() && String.valueOf(list.get(i).getUrl()).equals(String.valueOf(product.getUrl()))) {
                index = i;
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.iv_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index > 0) show(index - 1);
            }
        });
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows stop at the ends; e.g. with 5 products, next does nothing at index 4.
                if (index < list.size() - 1) show(index + 1);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (title != null) setTitle(title);
        tvName = findViewById(R.id.tv_name);
        tvCount = findViewById(R.id.tv_count);
        // Relies on index and list from initParms.
        show(index);
    }

    private void show(int i) {
        index = i;
        product = list.get(i);
        tvName.setText(product.getFilename() != null ? product.getFilename() : product.getName());
        // The count is 1-based, e.g. index 2 of 10 shows "3/10".
        tvCount.setText((i + 1) + "/" + list.size());
        Fragment fragment;
        // String.valueOf turns a null format into "null", which falls to the default case.
        switch (String.valueOf(product.getFormat())) {
            case "PDF":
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
                fragment = null;
        }
        // With no matching viewer, the previous fragment stays in fl_container while the name and
        // count already show the new product.
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", product);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
