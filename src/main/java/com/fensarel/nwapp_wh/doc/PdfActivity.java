/*
 * Shows a single file inside a PdfFragment, using the path and title passed as Intent extras, and
 * puts the title in the toolbar. The download control inherited from the base class is wired to
 * save that path under the title, but it is made invisible here.
 */
package com.fensarel.nwapp_wh.doc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

public class PdfActivity extends BaseToolBarActivity {
    private String path;
    private String titleStr;
    public PdfActivity() {
        super(R.layout.activity_pdf, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Both extras are read before initData uses them.
        path = intent.getStringExtra("path");
        titleStr = intent.getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(titleStr);
        // INVISIBLE keeps the view's layout space, unlike GONE. An invisible view receives no
        // touches, so the listener below has no effect while it stays hidden.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.download(PdfActivity.this, path, titleStr);
            }
        });
        PdfFragment pdfFragment = new PdfFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the file only through its arguments, under the "path" key.
        bundle.putString("path", path);
        pdfFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, pdfFragment).commit();
    }
}
