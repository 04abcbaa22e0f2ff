/*
 * Full-screen viewer for a multi-source live analysis image, chosen by element and hour. onCreate
 * fills the element tables and asks for the first type and element with no time; that first reply
 * writes its hour into the time field, which later requests read back. The drawer's radio group,
 * the time dialog, the prev and next arrows and getTimeData each parse the field's hour to
 * milliseconds and call requestData, which cancels any call in progress first. callback holds the
 * newest call and is cancelled in onDestroy.
 */
package com.fensarel.nwapp_wh.live.analyse;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.ArtProductResponse;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.view.DateTimeDialog;
import com.fensarel.nwapp_wh.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ArtProductActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private PhotoView photoView;
    private EditText timeValue;
    private ImageView ivPrev, ivNext;
    /**
     * type and element start as the first table entries and are replaced by the radio group; every
     * later request sends them.
     */
    private String type = "SURF_CMPAS_MUL_1KM_RT";
    /**
     * Newest request; requestData and onDestroy cancel it, requestFirst and requestData overwrite
     * it.
     */
    private Call<ArtProductResponse> callback;
    private String element = "PRE_image";
    /**
     * Maps an element key to its data type: PRE_image to the CMPAS type, the other three to the
     * HRCLDAS type.
     */
    private Map<String, String> elementMap;
    private FloatingActionButton ivBack, btnMenu;
    private DrawerLayout drawerMenu;
    private TextView tvTitle;
    private List<String> elementList, typeList;
    private MultiLineRadioGroup rgElement;

    private static final String TAG = "ArtProductActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_art_product);
        initView();
        initData();
        initListener();
        // initData has to run first because it fills the lists read here; no time is sent, so the
        // first hour shown comes from the reply.
        requestFirst(typeList.get(0), elementList.get(0), null);
    }


    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.black_overlay));
        }
        // The two lists line up by index, typeList[i] being the type of elementList[i]; only index
        // 0 is read.
        elementList = new ArrayList<>();
        typeList = new ArrayList<>();
        typeList.add("SURF_CMPAS_MUL_1KM_RT");
        typeList.add("NAFP_HRCLDAS_MUL_1KM_RT");
        typeList.add("NAFP_HRCLDAS_MUL_1KM_RT");
        typeList.add("NAFP_HRCLDAS_MUL_1KM_RT");
        elementList.add("PRE_image");
        elementList.add("QAIR_image");
        elementList.add("TAIR_image");
        elementList.add("WIND_image");
        elementMap = new HashMap<>();
        elementMap.put("PRE_image", "SURF_CMPAS_MUL_1KM_RT");
        elementMap.put("QAIR_image", "NAFP_HRCLDAS_MUL_1KM_RT");
        elementMap.put("TAIR_image", "NAFP_HRCLDAS_MUL_1KM_RT");
        elementMap.put("WIND_image", "NAFP_HRCLDAS_MUL_1KM_RT");
    }


    /**
     * Unlike requestData, this also writes the reply's hour into timeValue, seeding the value
     * every later request parses.
     */
    private void requestFirst(String type, String element, String time) {
        callback = RetrofitUtil.getService(TileService.class).artProduct(type, element, time);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new DefaultCallBack<ArtProductResponse>() {

            @Override
            protected void onSuccess(ArtProductResponse response) {
                if (response != null) {
                    ArtProductResponse.ResultBean result = response.getResult();
                    if (result != null) {
                        String filepath = result.getFilepath();
                        long filetime = result.getFiletime();
                        // Two formats: "yyyy-MM-dd HH" for the field, which the handlers parse
                        // back, and the Chinese form for the title.
                        String format = DateUtils.format(filetime, "yyyy-MM-dd HH");
                        timeValue.setText(format);
                        format = DateUtils.format(filetime, "yyyy年MM月dd日HH时");
                        // The title uses the label of whichever radio button is checked.
                        RadioButton rbElement = findViewById(rgElement.getCheckedRadioButtonId());

                        tvTitle.setText("多源融合实况分析产品(" + rbElement.getText().toString() + ")\n" + format);
                        Glide.with(ArtProductActivity.this).load(filepath).into(photoView);
                    }
                }
            }

            @Override
            protected void onFail(Call<ArtProductResponse> call, Throwable t) {
                ToastUtil.showToast("服务器无数据");
            }
        });
    }


    /**
     * Cancelling first means a slower earlier reply cannot overwrite the image and title of the
     * newer choice.
     */
    private void requestData(String type, String element, final String time) {
        if (null != callback) {
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).artProduct(type, element, time);
        callback.enqueue(new DefaultCallBack<ArtProductResponse>() {

            @Override
            protected void onSuccess(ArtProductResponse response) {
                if (response != null) {
                    ArtProductResponse.ResultBean result = response.getResult();
                    if (result != null) {
                        String filepath = result.getFilepath();
                        String format = DateUtils.format(result.getFiletime(), "yyyy年MM月dd日HH时");
                        RadioButton rbElement = findViewById(rgElement.getCheckedRadioButtonId());

                        tvTitle.setText("多源融合实况分析产品(" + rbElement.getText().toString() + ")\n" + format);
                        Glide.with(ArtProductActivity.this).load(filepath).into(photoView);
                    }
                }
            }

            @Override
            protected void onFail(Call<ArtProductResponse> call, Throwable t) {
                // A cancelled call still ends up in onFail; returning keeps the toast for real
                // failures only.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvTitle = findViewById(R.id.tv_title);
        rgElement = findViewById(R.id.rg_element);
    }


    private void initListener() {

        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        rgElement.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Each radio button's tag holds an element key such as "TAIR_image", which
                // elementMap turns into its type.
                element = (String) findViewById(checkedId).getTag();
                Log.d(TAG, "onCheckedChanged: " + type);
                type = elementMap.get(element);
                String etValue = timeValue.getText().toString();
                // The field's hour is parsed to epoch milliseconds and sent as a decimal string,
                // the same form every handler uses.
                long longDate = DateUtils.parseLongDate(etValue, "yyyy-MM-dd HH");
                requestData(type, element, longDate + "");
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.time_value:
                String etValue = timeValue.getText().toString();
                showTimeDialog(etValue, new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        // Formatting to the hour pattern and parsing it back keeps only the hour,
                        // so 14:37 is requested as 14:00.
                        String format = DateUtils.format(dateTime, "yyyy-MM-dd HH");
                        timeValue.setText(format);
                        long time = DateUtils.parseLongDate(format, "yyyy-MM-dd HH");
                        requestData(type, element, time + "");
                    }
                });
                break;
            case R.id.iv_prev:
                etValue = timeValue.getText().toString();
                long time = DateUtils.parseLongDate(etValue, "yyyy-MM-dd HH");
                // Steps one hour back; there is no lower limit.
                time = DateUtils.addHours(time, -1);
                etValue = DateUtils.format(time, "yyyy-MM-dd HH");
                timeValue.setText(etValue);
                requestData(type, element, time + "");
                break;
            case R.id.iv_next:
                etValue = timeValue.getText().toString();
                time = DateUtils.parseLongDate(etValue, "yyyy-MM-dd HH");
                time = DateUtils.addHours(time, 1);
                // The next hour is requested only if it is earlier than now; at 14:20 with the
                // field at 13, next gives 14:00 and is allowed, pressing again gives 15:00 and is
                // refused.
                if (time < System.currentTimeMillis()) {
                    etValue = DateUtils.format(time, "yyyy-MM-dd HH");
                    timeValue.setText(etValue);
                    requestData(type, element, time + "");
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
        }
    }

    /**
     * 显示编辑日期的弹窗
     */
    public void showTimeDialog(String value, DateTimeDialog.OnConfirmListener listener) {
        // The dialog receives the field's hour as milliseconds under "dateTime" and reports back
        // through the given listener.
        DateTimeDialog dateTimeDialog = new DateTimeDialog();

        long dateMills = DateUtils.parseLongDate(value, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateMills);
        dateTimeDialog.setArguments(bundle);
        dateTimeDialog.setConfirmListener(listener);
        dateTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String result) {
        Log.d(TAG, "getTimeData: " + result);
        timeValue.setText(result);
        long time = DateUtils.parseLongDate(result, "yyyy-MM-dd HH");
        requestData(type, element, time + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its reply is not handled after the screen is gone.
        if (null != callback) {
            callback.cancel();
        }
    }
}
