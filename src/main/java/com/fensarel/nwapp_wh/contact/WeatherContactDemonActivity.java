/*
 * Lists the recorded consultations of the past week after logging in to the video system. initData
 * runs login first; on a cookie it requests the programs of FOLDER between now minus WEEK and now.
 * Each program becomes one text row of alias, start time and length, and the rows go to a plain
 * ArrayAdapter. A failed login, a failed call or an empty or unsuccessful reply shows a message in
 * tvEmpty instead.
 */
package com.fensarel.nwapp_wh.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.DemandContentList;
import com.fensarel.nwapp_wh.bean.PrgInfo;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.LiveContactService;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频会商: the recorded consultations of the last week (folder 1), with their time and length.
 */
public class WeatherContactDemonActivity extends BaseToolBarActivity {

    private static final int FOLDER = 1;
    /**
     * In seconds, not milliseconds: 7 × 24 × 3600 = 604800, matching the seconds passed to
     * getDemandList.
     */
    private static final long WEEK = 7 * 24 * 3600L;
    private ListView lvContact;
    private TextView tvEmpty;

    public WeatherContactDemonActivity() {
        super(R.layout.activity_weather_contact_list, R.string.title_activity_weather_contact_demon);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        lvContact = findViewById(R.id.lv_contact);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void initData() {
        WeatherContactActivity.login(this, new WeatherContactActivity.LoginListener() {
            @Override
            public void onLogin(String cookie) {
                if (cookie == null) {
                    showEmpty("登录会商系统失败");
                    return;
                }
                // Converts the clock to whole seconds, so the window runs from end − 604800 to
                // end.
                long end = System.currentTimeMillis() / 1000;
                RetrofitUtil.getService(LiveContactService.class).getDemandList(end - WEEK, end, FOLDER, cookie)
                        .enqueue(new Callback<DemandContentList>() {
                            @Override
                            public void onResponse(Call<DemandContentList> call, Response<DemandContentList> response) {
                                DemandContentList body = response.body();
                                // Treats a missing body, a success value other than 1 and a null
                                // or empty program list alike.
                                if (body == null || body.getSuccess() != 1 || body.getPrginfo() == null || body.getPrginfo().isEmpty()) {
                                    showEmpty("暂无会商录像");
                                    return;
                                }
                                List<String> rows = new ArrayList<>();
                                for (PrgInfo prg : body.getPrginfo()) {
                                    // createtime is in seconds and is scaled to milliseconds for
                                    // formatting; the duration is divided by 60 in integer
                                    // arithmetic, so 150 seconds shows as 2 minutes and anything
                                    // under 60 as 0.
                                    rows.add(prg.getPrgalias() + "  " + DateUtils.format(prg.getCreatetime() * 1000, "yyyy-MM-dd HH:mm")
                                            + "  " + prg.getPrgallduration() / 60 + "分钟");
                                }
                                lvContact.setAdapter(new ArrayAdapter<>(WeatherContactDemonActivity.this, android.R.layout.simple_list_item_1, rows));
                            }

                            @Override
                            public void onFailure(Call<DemandContentList> call, Throwable t) {
                                showEmpty("服务器无数据");
                            }
                        });
            }
        });
    }

    /**
     * Only reveals the message; the list keeps whatever adapter it had.
     */
    private void showEmpty(String text) {
        tvEmpty.setText(text);
        tvEmpty.setVisibility(View.VISIBLE);
    }
}
