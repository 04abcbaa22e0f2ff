/*
 * Shows a PDF inside a toolbar activity. The intent supplies a path and a title, the title goes on
 * the toolbar, and the path is handed to a PdfFragment placed in the layout's container, with a
 * hidden download button wired to the same path.
 */
package com.fensarel.nwapp_wh.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

public class TestPdfActivity extends BaseToolBarActivity {

    private String path;
    private String titleStr;

    public TestPdfActivity() {
        super(R.layout.activity_pdf, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        path = parms.getStringExtra("path");
        titleStr = parms.getStringExtra("title");
        // Overwrites whatever path the intent carried, so the viewer and the download button both
        // use this fixed address, while the title still comes from the intent.
        path = "http://docs.example/api/serviceproduct/MSP3_HB-RCC_AGRMFCRA_ME_LNO_HB_20191122205547_W0000-W0001.pdf";
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(titleStr);
        // The button is hidden but still gets a listener; if the title extra is missing, string
        // concatenation names the saved file "null.pdf".
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.download(TestPdfActivity.this, path, titleStr+".pdf");
            }
        });
        PdfFragment pdfFragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        pdfFragment.setArguments(args);
        // replace swaps out any fragment already in fl_container, and commit applies the
        // transaction asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, pdfFragment).commit();
    }
}
