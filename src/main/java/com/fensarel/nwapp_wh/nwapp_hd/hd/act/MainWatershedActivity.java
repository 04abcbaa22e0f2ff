/*
 * Builds the river-basin menu with two rows, each opening CommonProductActivity with a product
 * name, category and title. The constructor supplies the layout and title resources to
 * BaseToolBarActivity.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

/**
 *
 * 流域服务
 */
public class MainWatershedActivity extends BaseToolBarActivity {


    public MainWatershedActivity(){
        super(R.layout.activity_watershed,R.string.main_graid_farm);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only these two ids are registered, and they match the two cases in onClick.
        findViewById(R.id.ll_hzly_forecast).setOnClickListener(this);
        findViewById(R.id.ll_cjly_pre).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_hzly_forecast://华中流域: 华中水库流域1周过程预报
                Intent forecastIntent = new Intent(this, CommonProductActivity.class);
                forecastIntent.putExtra("name", "华中水库流域一周过程预报");
                forecastIntent.putExtra("catagory", "专业气象服务产品");
                forecastIntent.putExtra("title", "华中水库流域一周过程预报");
                startActivity(forecastIntent);
                break;
            case R.id.ll_cjly_pre://长江流域: 长江流域未来3天降水预报
                Intent preIntent = new Intent(this, CommonProductActivity.class);
                // The name passed, "长江流域天气公报" under "流域指导产品", differs from the title shown, which
                // names the 3-day rainfall forecast.
                preIntent.putExtra("name", "长江流域天气公报");
                preIntent.putExtra("catagory", "流域指导产品");
                preIntent.putExtra("title", "长江流域未来3天降水预报");
                startActivity(preIntent);
                break;

        }
    }

}
