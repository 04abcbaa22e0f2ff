/*
 * Shows the details of one warning. initParms reads the MetroWarnReponse passed under "metroData",
 * and initData fills an icon, a heading and three text views from it. initData relies on initParms
 * having stored the object first. When no object was passed, the views keep their layout defaults.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.WarningPicUtil;

public class MetroWarnDetailActivity extends BaseToolBarActivity {

    private MetroWarnReponse metroData;

    public MetroWarnDetailActivity() {
        super(R.layout.activity_metro_warn_detail, R.string.title_activity_metro_warn_detail);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        metroData = (MetroWarnReponse) parms.getSerializableExtra("metroData");
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves metroData null. The whole fill is then skipped rather than
        // showing partial text.
        if (metroData != null) {
            String content = metroData.getContent();
            String pdepart = metroData.getPdepart();
            String warnclass = metroData.getWarnclass();
            String warntype = metroData.getWarntype();
            String ptime = metroData.getPtime();

            ImageView warnView = findViewById(R.id.iv_warn);
            TextView pdepartView = findViewById(R.id.tv_pdPart);
            TextView ptimeView = findViewById(R.id.tv_pTime);
            TextView contentView = findViewById(R.id.tv_content);
            TextView warnTypeView = findViewById(R.id.tv_warn_type);
            // The heading and the icon key both join warntype and warnclass. For example, type
            // "暴雨" and class "红色" give the heading "暴雨红色预警信号" and the key "暴雨红色预警". A null part is
            // joined as the text "null".
            warnTypeView.setText(warntype + warnclass + "预警信号");
            warnView.setImageResource(WarningPicUtil.getWarningPic(warntype + warnclass + "预警"));

            pdepartView.setText(pdepart);
            ptimeView.setText(ptime);
            contentView.setText(content);
        }
    }
}
