/*
 * Lists the update records held by MyApplication in a vertical RecyclerView below the same themed
 * top views as PrivacyActivity. onCreate reads the style index, sets the status-bar flags,
 * inflates the layout, then calls initView. initView parses the stored StaInfo JSON, wires the
 * adapter, pads the ll view and applies the colours for the index. The inner adapter reads
 * styleIndex when it binds a row, so row text follows the same split between styles 0–1 and the
 * rest that the status bar uses. onClick closes the screen for the back id.
 */
package com.fensarel.nwapp_wh.user;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_wh.MyApplication;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.UpdateRecord;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.util.List;

public class UpdateRecordActivity extends AppCompatActivity {

    private RecyclerView rvView;

    private LinearLayout ll;
    private TextView tv_title;
    private LinearLayout root;
    private ImageView back;
    /**
     * Stays null unless initView finds stored StaInfo.
     */
    private String adCity;
    /**
     * Read once in onCreate. The adapter reads it again for every bound row.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.activity_update_record);
        initView(savedInstanceState);
    }

    /**
     * Runs before setContentView; it needs only the window and styleIndex.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = 0;
            // Styles 0 and 1 ask for dark status icons. Every other value keeps light icons and
            // adds LAYOUT_STABLE.
            if (styleIndex == 0 || styleIndex == 1) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(Bundle savedInstanceState) {
        rvView = (RecyclerView) findViewById(R.id.rv_view);

        // A null or empty stored string skips parsing and leaves adCity null. Malformed JSON makes
        // Gson throw JsonSyntaxException.
        String nowUserStaInfo = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(nowUserStaInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(nowUserStaInfo, StaInfoBean.class);
            String name = staInfoBean.getName();
            String admincode = staInfoBean.getAdmincode();
            // TextUtils.isEmpty treats null and "" the same way, so a missing name also sets
            // adCity to "".
            if (!TextUtils.isEmpty(name)) {
                adCity = name;
            } else {
                adCity = "";
            }

        }

        ll = (LinearLayout) findViewById(R.id.ll);
        tv_title = (TextView) findViewById(R.id.tv_title);
        root = (LinearLayout) findViewById(R.id.root);
        back = (ImageView) findViewById(R.id.back);

        // The adapter keeps this same list reference; its constructor does not copy it.
        List<UpdateRecord> updateRecordList = MyApplication.getUpdateRecordList();

        // The RecyclerView lays out no rows until it has a layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvView.setLayoutManager(linearLayoutManager);
        MyAdapter myAdapter = new MyAdapter(updateRecordList);
        rvView.setAdapter(myAdapter);

        // The window draws under the status bar, so this top padding of the status-bar height
        // moves the ll view's contents below the icons.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);

        // Each branch sets all four views. An index outside 0 to 3 leaves the layout's defaults in
        // place.
        if (styleIndex == 0) {//白色风格
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));

        } else if (styleIndex == 1) {
            // White at alpha 0x4D, about 30% opacity, so the root background shows through.
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));

        } else if (styleIndex == 2) {
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));

        } else if (styleIndex == 3) {
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));

        }
    }

    /**
     * An inner, non-static class, so onBindViewHolder can read the activity's styleIndex.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<UpdateRecord> list;

        public MyAdapter(List<UpdateRecord> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_record_rv_item, parent, false);

            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {

            // Title, content and time are shown exactly as stored. A null value shows as empty
            // text.
            UpdateRecord updateRecord = list.get(position);
            String title = updateRecord.getTitle();
            String content = updateRecord.getContent();
            String time = updateRecord.getTime();

            holder.tvTitle.setText(title);
            holder.tvContent.setText(content);
            // Styles 0 and 1 use the same #333333 as the title in initView. Every other index uses
            // white; for example, styleIndex 2 gives white content text.
            holder.tvContent.setTextColor(styleIndex == 0 || styleIndex == 1 ? Color.parseColor("#333333") : Color.WHITE);
            holder.tvTime.setText(time);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so onBindViewHolder is never called and list.get is
            // not reached.
            return list == null ? 0 : list.size();
        }
    }


    /**
     * Finds the three row views once per holder, so binding only sets text and colour.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvTitle;
        TextView tvTime;

        public MyHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Only the back id is handled, by finishing the activity.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }
    }

}
