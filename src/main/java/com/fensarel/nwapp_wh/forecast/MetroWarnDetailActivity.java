/*
 * Shows the details of one warning passed in as a serializable MetroWarnReponse under the
 * "metroData" extra: an icon, the issuing department, the issue time, a type heading and a
 * composed body text. initParms reads the extra and installs a toolbar back handler, and initData
 * fills the views from it. When the launching intent has "push" set to true, both the toolbar back
 * button and the hardware back key start MainActivity_HD before finishing. Otherwise they only
 * finish.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.WarningPicUtil;

public class MetroWarnDetailActivity extends BaseToolBarActivity {

    /**
     * Set only from the intent in initParms; when it is null, initData leaves every view unfilled.
     */
    private MetroWarnReponse metroData;

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        metroData = (MetroWarnReponse) parms.getSerializableExtra("metroData");
        setOnBackListener(new OnBackListener() {
            @Override
            public void onBack(View v) {
                if (getIntent().getBooleanExtra("push",false)){
                    Intent intent = new Intent(MetroWarnDetailActivity.this, MainActivity_HD.class);
                    startActivity(intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the toolbar back handler, so the hardware key and the toolbar button lead to the
        // same screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra("push",false)){
                Intent intent = new Intent(MetroWarnDetailActivity.this, MainActivity_HD.class);
                startActivity(intent);
            }
            finish();
            return true;//不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件

    }
    @Override
    protected void initData() {
        super.initData();
        if (metroData != null) {
            String content = metroData.getContent();
            String pdepart = metroData.getPdepart();
            String warnclass = metroData.getWarnclass();
            String warntype = metroData.getWarntype();
            String ptime = metroData.getPtime();

            ImageView ivWarn = (ImageView) findViewById(R.id.iv_warn);
            TextView tvPdPart = (TextView) findViewById(R.id.tv_pdPart);
            TextView tvPTime = (TextView) findViewById(R.id.tv_pTime);
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            TextView tvWarnType = (TextView)findViewById(R.id.tv_warn_type);

            // The heading joins type, class and the warning suffix, and the same joined string is
            // the key that selects the icon through WarningPicUtil.
            tvWarnType.setText(warntype+warnclass+"预警");
            ivWarn.setImageResource(WarningPicUtil.getWarningPic(warntype+warnclass+"预警"));
            tvPdPart.setText(pdepart);
            tvPTime.setText(ptime);
            // The body reads as department, then the issue time rewritten from the yyyy-MM-dd
            // HH:mm:ss form into the yyyy年MM月dd日HH时mm分 form, then release status, type, class and
            // content.
            tvContent.setText(pdepart + DateUtils.reformat(ptime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时mm分") + metroData.getReleaseStatus() + warntype + warnclass + "预警信号:" + content);
        }
    }

    public MetroWarnDetailActivity() {
        super(R.layout.activity_metro_warn_detail, R.string.title_activity_metro_warn_detail);
    }
}
