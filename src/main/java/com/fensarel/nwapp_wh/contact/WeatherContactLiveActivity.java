/*
 * Lists the consultation rooms of the video system, each marked live or not started, after logging
 * in. initData runs the shared login; with a cookie it fetches the room states, makes one text row
 * per room and shows them through a plain ArrayAdapter. On a failed login, a failed call or an
 * empty or unsuccessful reply it shows a message in tvEmpty.
 */
package com.fensarel.nwapp_wh.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.LiveContentList;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.LiveContactService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 防汛会商: the consultation rooms of the video system and whether each is live now.
 */
public class WeatherContactLiveActivity extends BaseToolBarActivity {

    private ListView lvContact;
    private TextView tvEmpty;

    public WeatherContactLiveActivity() {
        super(R.layout.activity_weather_contact_list, R.string.title_activity_weather_contact_live);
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
                // The cookie from login is the only argument, so the list is requested only after
                // a successful login.
                RetrofitUtil.getService(LiveContactService.class).getLiveList(cookie).enqueue(new Callback<LiveContentList>() {
                    @Override
                    public void onResponse(Call<LiveContentList> call, Response<LiveContentList> response) {
                        LiveContentList body = response.body();
                        // A missing body, a success value other than 1 and a null or empty room
                        // list all show the same message.
                        if (body == null || body.getSuccess() != 1 || body.getRoomstate() == null || body.getRoomstate().isEmpty()) {
                            showEmpty("暂无会商室");
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        for (LiveContentList.RoomstateBean room : body.getRoomstate()) {
                            // Any livestatnum above 0 marks the room as live; 0 or below marks it
                            // as not started.
                            rows.add(room.getRoomname() + (room.getLivestatnum() > 0 ? "  直播中" : "  未开始"));
                        }
                        lvContact.setAdapter(new ArrayAdapter<>(WeatherContactLiveActivity.this, android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onFailure(Call<LiveContentList> call, Throwable t) {
                        showEmpty("服务器无数据");
                    }
                });
            }
        });
    }

    /**
     * Leaves the list untouched and only makes the message visible.
     */
    private void showEmpty(String text) {
        tvEmpty.setText(text);
        tvEmpty.setVisibility(View.VISIBLE);
    }
}
