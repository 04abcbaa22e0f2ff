/*
 * Shows weather warnings for a time window, split into still-valid and expired groups for the
 * user's area. initParms derives adCode from cached station info, then initData sets a 24-hour
 * window and calls requestData. requestData's callback filters by adCode, splits by expiry time
 * and stores a flattened list with two header rows in warnList. The scope buttons restore warnList
 * or refilter it through loadRvData without a new request. The advanced panel's pickers and
 * spinners only change query fields until confirm re-requests, and MyWarnAdapter draws every row
 * and opens the detail screen on tap.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.WarningPicUtil;
import com.fensarel.nwapp_wh.view.DateTimeDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * 气候预测--气象预警--
 */
public class MetroWarnActivity extends BaseToolBarActivity {

    private TextView tvWarnAll;
    private TextView tvWarnProvince;
    private TextView tvWarnCity;
    private TextView tvWarnCounty;
    private TextView tvWarnMore;//高级
    private TextView tvStartTime;
    private TextView tvEndTime;
    private FrameLayout conditionContainer;
    private TextView tvCancel;
    private TextView tvYes;
    private RecyclerView rvView;
    /**
     * First entry of both spinner lists, so position 0 in either spinner selects this label.
     */
    private String QUERY_ALL = "全部";
    /**
     * These two header texts label the group rows and also act as the markers by which the adapter
     * and the count logic tell header rows from real warnings.
     */
    private String VALIDCONTENT = "有效预警";
    private String INVALIDCONTENT = "过期预警";
    private TextView tvTotalWarn;
    private TextView tvValidWarn;
    private TextView tvInvalidWarn;
    private NiceSpinner spElement;
    private NiceSpinner spLevel;
    /**
     * Current spinner picks sent with each request; only the spinner listeners in setListener
     * assign them.
     */
    private String warnType;
    private String warnClass;
    private List<String> warnTypes;
    private List<String> warnClasses;
    //全部预警数据
    private List<MetroWarnReponse> warnList;
    //有效预警
    private List<MetroWarnReponse> validWarnList;
    //过期预警
    private List<MetroWarnReponse> invalidWarnList;

    /**
     * Warning passed in by the caller under the "metro" extra; only its sid is used, to highlight
     * the matching row.
     */
    private MetroWarnReponse metro;
    //当前用户台站代码
    private String adCode = "";
    private String adminRank;
    /**
     * Empty unless a warning with a sid was passed in.
     */
    private String preSid = "";
    //起止时间
    private String startStr;
    /**
     * End of the query window in yyyyMMddHHmmss form, paired with startStr. The locals named
     * nowStr in the response handler and in loadRvData are different: they hold the current clock
     * in the dashed format.
     */
    private String nowStr;

    public MetroWarnActivity() {
        super(R.layout.activity_metro_warn, R.string.title_metro_warn);
    }

    /**
     * Reads the caller's warning and derives adCode, the text that each fetched warning's staids
     * must contain.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        metro = (MetroWarnReponse) intent.getSerializableExtra("metro");
        if (metro != null) {
            preSid = metro.getSid();
        }
        //获取用户台站代码
        String userStaInfo = SpUtil.getUserStaInfo(this);
        // Without cached station info adCode stays empty, and because indexOf of an empty string
        // returns 0, the filter in requestData then keeps every warning.
        if (!TextUtils.isEmpty(userStaInfo)) {
            Gson gson = new Gson();
            StaInfoBean bean = gson.fromJson(userStaInfo, StaInfoBean.class);
            String admincode = bean.getAdmincode();
            // Traced examples: if the county contains the checked place name, admincode 420111
            // becomes 4201. Otherwise 420111 and 420626 stay whole, a code of four or fewer
            // characters stays whole, and 421002 becomes 4210.
            if (bean.getCounty().contains("武汉")) {
                adCode = admincode.substring(0, 4);
            } else if (admincode.startsWith("4201") || admincode.startsWith("420626") || admincode.length() <= 4) {
                adCode = admincode;
            } else {
                adCode = admincode.substring(0, 4);
            }
        }
    }

    /**
     * Starts with a window covering the last 24 hours. The labels get the dashed display format
     * and the query fields get the compact format, and the first request goes out only after both
     * are set.
     */
    @Override
    protected void initData() {
        super.initData();
        long nowTime = new Date().getTime();
        long yesterdayTime = DateUtils.addHours(nowTime, -24);
        tvStartTime.setText(DateUtils.format(yesterdayTime, "yyyy-MM-dd HH:mm:ss"));
        tvEndTime.setText(DateUtils.format(nowTime, "yyyy-MM-dd HH:mm:ss"));
        setSubtitle("时段:24小时之内");

        startStr = DateUtils.format(yesterdayTime, "yyyyMMddHHmmss");
        nowStr = DateUtils.format(nowTime, "yyyyMMddHHmmss");
        requestData();
    }

    /**
     * Fetches warnings for startStr to nowStr with the spinner picks. The callback rebuilds
     * warnList, both group lists and the count labels from scratch, so any earlier scope filter is
     * discarded.
     */
    private void requestData() {
        RetrofitUtil.getService(ForecastService.class).getWarnData(startStr, nowStr, warnClass, warnType, adminRank)
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onSuccess(List<MetroWarnReponse> data) {
                        //按照失效时间区分有效和过期预警
                        validWarnList = new ArrayList<>();
                        invalidWarnList = new ArrayList<>();
                        warnList = new ArrayList<>();
                        // A null body still yields the two header rows and zero counts.
                        if (data != null) {
                            // Shadows the query-window field with the current clock in the same
                            // dashed format the adapter parses ftime with. Because the format is
                            // fixed width, plain string comparison orders the two chronologically,
                            // and a warning expiring exactly now counts as valid.
                            String nowStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                            for (int i = 0; i < data.size(); i++) {
                                MetroWarnReponse reponse = data.get(i);
                                String ftime = reponse.getFtime();
                                // Keeps only warnings whose staids string contains adCode anywhere
                                // as a substring.
                                if (reponse.getStaids().indexOf(adCode) == -1) {
                                    continue;
                                }
                                if (nowStr.compareTo(ftime) <= 0) {
                                    validWarnList.add(reponse);
                                } else {
                                    invalidWarnList.add(reponse);
                                }
                            }
                        }

                        // This layout is shared with onClick and the adapter: valid header, valid
                        // warnings, expired header, expired warnings. Each header is a bare object
                        // with only its content set.
                        MetroWarnReponse validContent = new MetroWarnReponse();
                        //有效预警
                        validContent.setContent(VALIDCONTENT);
                        warnList.add(validContent);
                        warnList.addAll(validWarnList);
                        MetroWarnReponse invalidContent = new MetroWarnReponse();
                        //过期预警
                        invalidContent.setContent(INVALIDCONTENT);
                        warnList.add(invalidContent);
                        warnList.addAll(invalidWarnList);
                        // The counts exclude the two header rows.
                        tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size() + "条");
                        tvValidWarn.setText(validWarnList.size() + "条");
                        tvInvalidWarn.setText(invalidWarnList.size() + "条");
                        rvView.setAdapter(new MyWarnAdapter(warnList));
                    }
                });
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvWarnAll = findViewById(R.id.tv_warn_all);
        tvWarnProvince = findViewById(R.id.tv_warn_province);
        tvWarnCity = findViewById(R.id.tv_warn_city);
        tvWarnCounty = findViewById(R.id.tv_warn_county);
        tvWarnMore = findViewById(R.id.tv_warn_more);
        conditionContainer = findViewById(R.id.layout_condition_container);
        tvCancel = findViewById(R.id.tv_cancel);
        tvYes = findViewById(R.id.tv_yes);
        rvView = findViewById(R.id.rv_view);
        tvTotalWarn = findViewById(R.id.tv_total_warn);
        tvValidWarn = findViewById(R.id.tv_valid_warn);
        tvInvalidWarn = findViewById(R.id.tv_invalid_warn);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        spElement = findViewById(R.id.sp_element);
        spLevel = findViewById(R.id.sp_warn_level);
        // Vertical list with dividers; whenever the data changes the adapter is replaced rather
        // than updated.
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void setListener() {
        super.setListener();
        tvWarnAll.setOnClickListener(this);
        // The all-scope button starts selected, matching the unfiltered list that the first
        // response shows.
        tvWarnAll.setSelected(true);
        tvWarnProvince.setOnClickListener(this);
        tvWarnCity.setOnClickListener(this);
        tvWarnCounty.setOnClickListener(this);
        tvWarnMore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);


        // Both getters build their lists lazily and also store them in these fields. The listeners
        // index them by spinner position, so list order and adapter order must stay the same.
        warnTypes = getWarnTypes();
        warnClasses = getWarnClass();
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_list_item, warnTypes);
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_list_item, warnClasses);
        spElement.setAdapter(typeAdapter);
        spLevel.setAdapter(classAdapter);
        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                warnType = warnTypes.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                warnClass = warnClasses.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Restores the last fetched list without a new request and recomputes the counts from
            // its layout. Example: 3 valid and 2 expired warnings give size 7 with the expired
            // header at index 4, so total is 7-2=5, valid is 4-1=3 and expired is 7-4-1=2. The
            // search starts at 1 because index 0 is always the valid header.
            case R.id.tv_warn_all:
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                rvView.setAdapter(new MyWarnAdapter(warnList));
                // Before the first response warnList is null, so the list shows nothing and the
                // count labels keep their old text.
                if (warnList != null) {
                    int invalidIndex = warnList.size() - 1;
                    for (int i = 1; i < warnList.size(); i++) {
                        if (INVALIDCONTENT.equals(warnList.get(i).getContent())) {
                            invalidIndex = i;
                            break;
                        }
                    }
                    tvTotalWarn.setText(warnList.size() - 2 + "条");
                    tvValidWarn.setText(invalidIndex - 1 + "条");
                    tvInvalidWarn.setText(warnList.size() - invalidIndex - 1 + "条");
                }
                break;
            case R.id.tv_warn_province:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(true);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                // The scope buttons refilter the fetched list locally by pid code: province, city
                // and county pass 81, 82 and 83.
                loadRvData("81");
                break;
            case R.id.tv_warn_city:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(true);
                tvWarnCounty.setSelected(false);
                loadRvData("82");
                break;
            case R.id.tv_warn_county:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(true);
                loadRvData("83");
                break;
            // Only opens the advanced panel; nothing is queried until the confirm button is
            // tapped.
            case R.id.tv_warn_more:
                conditionContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                if (conditionContainer.getVisibility() == View.VISIBLE) {
                    conditionContainer.setVisibility(View.GONE);
                }
                break;
            // Confirm closes the panel and resets the scope to all, because the new response is
            // unfiltered. It then shows the chosen window as the subtitle and re-requests with the
            // picked times and spinner values.
            case R.id.tv_yes:
                if (conditionContainer.getVisibility() == View.VISIBLE) {
                    conditionContainer.setVisibility(View.GONE);
                }
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                setSubtitle("时段:" + tvStartTime.getText().toString() + " - " + tvEndTime.getText().toString());
                requestData();
                break;
            // Each time picker opens at the current compact value and, on confirm, updates the
            // field and its label. The new window takes effect only at the next request.
            case R.id.tv_start_time:
                showTimeDialog(startStr, new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        //开始时间yyyyMMddHHmmss
                        startStr = DateUtils.format(dateTime, "yyyyMMddHHmmss");
                        tvStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
            case R.id.tv_end_time:
                showTimeDialog(nowStr, new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        //结束时间yyyyMMddHHmmss
                        nowStr = DateUtils.format(dateTime, "yyyyMMddHHmmss");
                        tvEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
        }
    }

    /**
     * Refilters warnList, which still holds both headers, keeping warnings whose pid equals s. It
     * re-splits them against the clock at call time, so a warning that expired since the fetch
     * moves to the expired group. It overwrites the group lists but never warnList, so the all
     * button can still restore the full set.
     */
    private void loadRvData(String s) {
        List<MetroWarnReponse> rvData = new ArrayList<>();
        String staCounty = "";
        String userStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            Gson gson = new Gson();
            StaInfoBean bean = gson.fromJson(userStaInfo, StaInfoBean.class);
            staCounty = bean.getName();
        }
        validWarnList = new ArrayList<>();
        invalidWarnList = new ArrayList<>();
        if (warnList != null) {
            //按照失效时间区分有效和过期预警
            String nowStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < warnList.size(); i++) {
                MetroWarnReponse reponse = warnList.get(i);
                //排除两行文字
                if (VALIDCONTENT.equals(reponse.getContent()) || INVALIDCONTENT.equals(reponse)) {
                    continue;
                }
                String ftime = reponse.getFtime();
                // Rows with an empty ftime are dropped, as they cannot be placed in either group.
                if (TextUtils.isEmpty(ftime)) {
                    continue;
                }
                if (nowStr.compareTo(ftime) <= 0) {
                    if (s.equals(reponse.getPid())) {
                        // Special case for county scope: when the user's station name equals the
                        // checked district name, only county warnings whose effect_area mentions
                        // that name are kept. Every other combination keeps all warnings of the
                        // chosen pid.
                        if (!TextUtils.isEmpty(staCounty) && staCounty.equals("江夏") && s.equals("83")) {
                            if (reponse.getEffect_area().contains("江夏")) {
                                validWarnList.add(reponse);
                            }
                        } else {
                            validWarnList.add(reponse);
                        }
                    }
                } else {
                    if (s.equals(reponse.getPid())) {
                        if (!TextUtils.isEmpty(staCounty) && staCounty.equals("江夏") && s.equals("83")) {
                            if (reponse.getEffect_area().contains("江夏")) {
                                invalidWarnList.add(reponse);
                            }
                        } else {
                            invalidWarnList.add(reponse);
                        }
                    }
                }
            }
        }
        // Same header-and-groups layout that requestData builds, so the adapter and the all button
        // handle both alike.
        MetroWarnReponse validContent = new MetroWarnReponse();
        //有效预警
        validContent.setContent(VALIDCONTENT);
        rvData.add(validContent);
        rvData.addAll(validWarnList);
        MetroWarnReponse invalidContent = new MetroWarnReponse();
        //过期预警
        invalidContent.setContent(INVALIDCONTENT);
        rvData.add(invalidContent);
        rvData.addAll(invalidWarnList);
        tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size() + "条");
        tvValidWarn.setText(validWarnList.size() + "条");
        tvInvalidWarn.setText(invalidWarnList.size() + "条");
        rvView.setAdapter(new MyWarnAdapter(rvData));
    }

    /**
     * 获取预警类型
     */
    private List<String> getWarnTypes() {
        // Built once; the first entry is the all option, so position 0 in the type spinner maps to
        // it.
        if (warnTypes == null) {
            warnTypes = new ArrayList<>();
            warnTypes.add(QUERY_ALL);
            warnTypes.add("台风");
            warnTypes.add("龙卷风");
            warnTypes.add("暴雨");
            warnTypes.add("暴雪");
            warnTypes.add("寒潮");
            warnTypes.add("大风");
            warnTypes.add("沙尘暴");
            warnTypes.add("低温冻害");
            warnTypes.add("高温");
            warnTypes.add("热浪");
            warnTypes.add("干热风");
            warnTypes.add("下击暴流");
            warnTypes.add("雪崩");
            warnTypes.add("雷电");
            warnTypes.add("冰雹");
            warnTypes.add("霜冻");
            warnTypes.add("大雾");
            warnTypes.add("霾");
            warnTypes.add("雷雨大风");
        }
        return warnTypes;
    }

    /**
     * 获取预警级别
     */
    private List<String> getWarnClass() {
        // Built once, with the all option first and then the four colour levels in order.
        if (warnClasses == null) {
            warnClasses = new ArrayList<>();
            warnClasses.add(QUERY_ALL);
            warnClasses.add("红色");
            warnClasses.add("橙色");
            warnClasses.add("黄色");
            warnClasses.add("蓝色");
        }
        return warnClasses;
    }

    /**
     * Draws header rows and warning rows from one layout and one view type, telling them apart
     * only by their content text.
     */
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<MetroWarnReponse> list;

        public MyWarnAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default type for every row, so header and warning rows share recycled
            // holders. onBindViewHolder therefore resets, in both branches, each visibility,
            // colour and listener it changes.
            return super.getItemViewType(position);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            MetroWarnReponse metroWarnReponse = list.get(position);
            String content = metroWarnReponse.getContent();
            // Header row: hides the warning details and clears any click listener that a recycled
            // warning row may still carry.
            if (VALIDCONTENT.equals(content) || INVALIDCONTENT.equals(content)) {
                holder.llWarn.setVisibility(View.GONE);
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));
                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvWarn.setText(content);
                holder.tvContent.setVisibility(View.GONE);
                holder.clRoot.setOnClickListener(null);
            } else {
                holder.llWarn.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);
                String ptime = metroWarnReponse.getPtime();
                // The badge is judged at bind time from the parsed ftime. A row in the valid group
                // can therefore show the expired badge once its time passes, without any refresh.
                long reportTime = DateUtils.parseLongDate(metroWarnReponse.getFtime(), "yyyy-MM-dd HH:mm:ss");
                long delTime = reportTime - new Date().getTime();
                if (delTime < 0) {
                    holder.tvValid.setText("过期");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    holder.tvValid.setText("有效");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.color2));
                }
                String warntype = metroWarnReponse.getWarntype();
                String warnclass = metroWarnReponse.getWarnclass();
                String pdepart = metroWarnReponse.getPdepart();
                // The title and the icon lookup key are both built from warntype followed by
                // warnclass, with a different fixed suffix for each.
                holder.tvWarn.setText(warntype + warnclass + "预警信号(" + pdepart + ")");
                holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(warntype + warnclass + "预警"));
                holder.tvWarnTime.setVisibility(View.VISIBLE);
                holder.tvWarnTime.setText(ptime);
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvGoTime.setText("持续时间" + metroWarnReponse.getHour_future() + "小时");
                // Highlights the warning the screen was opened for, matched by sid. Other rows are
                // set to white explicitly because holders are reused.
                if (preSid.equals(metroWarnReponse.getSid())) {
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.wwv_color2));
                } else {
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));
                holder.tvContent.setText(content);
                // Tapping a warning row opens MetroWarnDetailActivity with that warning under the
                // metroData extra.
                holder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MetroWarnActivity.this, MetroWarnDetailActivity.class);
                        intent.putExtra("metroData", metroWarnReponse);
                        startActivity(intent);
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // A null list, as the all button passes before the first response, shows an empty
            // list.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the row views of metro_warn_rv_item; clRoot is the row root that takes the background
     * colour and the tap.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout llWarn;
        private ImageView ivWarn;
        private TextView tvWarn;
        private TextView tvWarnTime;
        private LinearLayout clRoot;
        private TextView tvGoTime;
        private TextView tvContent;
        private TextView tvValid;

        public MyHolder(View itemView) {
            super(itemView);
            llWarn = (LinearLayout) itemView.findViewById(R.id.ll_warn);
            ivWarn = (ImageView) itemView.findViewById(R.id.iv_warn);
            tvWarn = (TextView) itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = (TextView) itemView.findViewById(R.id.tv_warn_time);
            clRoot = (LinearLayout) itemView.findViewById(R.id.cl_root);
            tvGoTime = (TextView) itemView.findViewById(R.id.tv_go_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvValid = (TextView) itemView.findViewById(R.id.tv_valid);
        }
    }

    /**
     * 时间选择
     */
    public void showTimeDialog(String dateTime, DateTimeDialog.OnConfirmListener timeDialog) {
        // Converts the compact string back to milliseconds and passes it as the dateTime argument,
        // so the picker opens at the current value. The chosen time reaches the caller only
        // through the confirm listener.
        DateTimeDialog dialog = new DateTimeDialog();
        long time = DateUtils.parseLongDate(dateTime, "yyyyMMddHHmmss");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);

        dialog.setConfirmListener(timeDialog);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
}
