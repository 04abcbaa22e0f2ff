/*
 * Serves as the consultation menu, starting one of three activities from its three entries. It
 * also provides the shared login step that the two list screens run first. login posts the stored
 * user name to the video system and reports either a cookie string or null to a LoginListener, and
 * the lists only query the system after a non-null cookie arrives.
 */
package com.fensarel.nwapp_wh.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.LiveLoginEntity;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.LiveContactService;
import com.fensarel.nwapp_wh.util.SpUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 天气会商: opens the recorded consultations (视频会商), the live rooms (防汛会商) and the web
 * consultation page.
 */
public class WeatherContactActivity extends BaseToolBarActivity {

    public WeatherContactActivity() {
        super(R.layout.activity_weather_contact, R.string.title_activity_weather_contact);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.tv_contact_demon).setOnClickListener(this);
        findViewById(R.id.tv_contact_live).setOnClickListener(this);
        findViewById(R.id.tv_contact_web).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_contact_demon:
                startActivity(new Intent(this, WeatherContactDemonActivity.class));
                break;
            case R.id.tv_contact_live:
                startActivity(new Intent(this, WeatherContactLiveActivity.class));
                break;
            case R.id.tv_contact_web:
                startActivity(new Intent(this, WeatherVideoActivity.class));
                break;
        }
    }

    /**
     * Logs the app user in to the video system; the session cookie goes to onLogin, or null when
     * the login fails.
     */
    static void login(Context context, final LoginListener listener) {
        final String user = SpUtil.getUserName(context);
        // The request body is a one-field JSON object holding the user name.
        RetrofitUtil.getService(LiveContactService.class).liveLogin("{\"username\":\"" + user + "\"}")
                .enqueue(new Callback<LiveLoginEntity>() {
                    @Override
                    public void onResponse(Call<LiveLoginEntity> call, Response<LiveLoginEntity> response) {
                        // The cookie is built from the user name, not read from the response; any
                        // HTTP status from 200 to 299 counts as logged in, whatever the body says.
                        listener.onLogin(response.isSuccessful() ? "vrs_user=" + user : null);
                    }

                    @Override
                    public void onFailure(Call<LiveLoginEntity> call, Throwable t) {
                        // Network or conversion failures also report null, so listeners only need
                        // the null check.
                        listener.onLogin(null);
                    }
                });
    }

    interface LoginListener {
        void onLogin(String cookie);
    }
}
