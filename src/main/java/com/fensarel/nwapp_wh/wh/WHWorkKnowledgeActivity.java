package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity;

/**
 * The Wuhan popular-science list: the work-knowledge list of the category in the "catagory" extra
 * (qxkp-wh from the dashboard), titled 气象科普 unless a "title" extra names it.
 */
public class WHWorkKnowledgeActivity extends WorkKnowledgeActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // the list is the whole page: the shared layout's viewer container stays empty here
        findViewById(R.id.fl_container).setVisibility(android.view.View.GONE);
        if (getIntent().getStringExtra("title") == null) {
            setTitle(getString(R.string.title_activity_wh_work_knowledge));
        }
    }
}
