/*
 * Shows one product document in a toolbar screen. The intent supplies a serialized Product and a
 * title. initView picks a viewer fragment from the product's format string and puts it in the
 * container. The download button fetches the product URL under a name built from the title and
 * that same format.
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

/**
 * 加载一些如pdf,txt,png等的doc文件的统一界面
 */
public class PdfTxtActivity extends BaseToolBarActivity{
    private Product product;
    private ProductCategory category;
    private String title;
    /**
     * Viewer chosen in initView; stays null when the format has no matching case.
     */
    private Fragment fragment;

    public PdfTxtActivity() {
        super(R.layout.activity_pdf_txt_hd, R.string.main_graid_environment_metro);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // product must be non-null for the rest of the screen, since both the download click and
        // initView call getFormat on it without a check.
        product = (Product) parms.getSerializableExtra("product");
        title = parms.getStringExtra("title");
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is title and format joined with no separator, so title "Report" with
                // format "PDF" gives "ReportPDF".
                String suffix = product.getFormat();
                MyCollectionUtil.download(PdfTxtActivity.this, product.getUrl(), title + suffix);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(title);

        String suffix = product.getFormat();
        // Matching is exact and case-sensitive, so "pdf" falls to default; a null format makes the
        // switch itself throw.
        switch (suffix) {
            case "PDF":
            // DOC shares the PDF viewer.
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
                // Unknown formats leave the container empty but still show the title and download
                // button.
                fragment = null;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // The fragment receives the same Product under the "product" key, so it reads its data
            // from its arguments.
            bundle.putSerializable("product", product);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
