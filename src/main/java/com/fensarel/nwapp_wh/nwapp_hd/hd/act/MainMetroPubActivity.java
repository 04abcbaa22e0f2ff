/*
 * Menu screen for forecast and warning products with four entries, each of which opens
 * CommonProductActivity. The entries differ only in three string extras: name, catagory and title.
 * Adding a product means registering its view in setListener and adding a matching case in onClick
 * with its own extras.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

/**
 * 类描述：气象预报 预警
 */

public class MainMetroPubActivity extends BaseToolBarActivity {

    /**
     * Passes the layout and the toolbar title string to BaseToolBarActivity.
     */
    public MainMetroPubActivity() {
        super(R.layout.activity_main_metro_pub,R.string.main_graid_metro_pub);
    }

    @Override
    protected void setListener() {
        // Keeps the base class listeners before registering the four entries.
        super.setListener();

        findViewById(R.id.ll_metro_profession).setOnClickListener(this);
        findViewById(R.id.ll_metro_quick).setOnClickListener(this);
        findViewById(R.id.ll_metro_service).setOnClickListener(this);
        findViewById(R.id.ic_main_metro_important).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, so views handled by the base class still respond.
        super.onClick(v);

        switch (v.getId()) {



            //专业预报
            case R.id.ll_metro_profession:

                Intent professionalIntent = new Intent(MainMetroPubActivity.this,CommonProductActivity.class);
                professionalIntent.putExtra("name","重大气象信息专报");
                // The extra key is spelled catagory, and the receiving activity has to read that
                // exact key.
                professionalIntent.putExtra("catagory","决策气象服务产品");
                professionalIntent.putExtra("title","重大气象信息专报");
                startActivity(professionalIntent);

                break;

            case R.id.ll_metro_quick:
                Intent rainQuckIntent = new Intent(MainMetroPubActivity.this,CommonProductActivity.class);
                // Here title differs from name: name is 雨情快报 while title is 天气快报.
                rainQuckIntent.putExtra("name","雨情快报");
                rainQuckIntent.putExtra("catagory","实况专题产品");
                rainQuckIntent.putExtra("title","天气快报");
                startActivity(rainQuckIntent);
                break;


            //气象服务快报
            case R.id.ll_metro_service:
                Intent serverNewsIntent = new Intent(MainMetroPubActivity.this,CommonProductActivity.class);
                serverNewsIntent.putExtra("name","气象服务快报");
                serverNewsIntent.putExtra("catagory","省级指导产品");
                serverNewsIntent.putExtra("title","气象服务快报");
                startActivity(serverNewsIntent);
                break;

            // 长江流域中心台
            case R.id.ic_main_metro_important:
                Intent flowCenterIntent = new Intent(MainMetroPubActivity.this,CommonProductActivity.class);
                // name carries the full product name, while title carries a different, shorter
                // string.
                flowCenterIntent.putExtra("name","长江流域重要气象报告(中心台)");
                flowCenterIntent.putExtra("catagory","流域指导产品");
                flowCenterIntent.putExtra("title","流域重大专报");
                startActivity(flowCenterIntent);
                break;


        }
    }


}
