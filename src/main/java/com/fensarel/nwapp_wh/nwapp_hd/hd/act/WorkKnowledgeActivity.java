/*
 * Shows a scrollable list of knowledge documents for the category passed in the intent. initParms
 * reads the category and title extras. initView binds views from the shared product layout, hides
 * its paging controls and starts requestDataShort, which asks MonitorService for that category. On
 * a non-empty reply, the inner MyAdapter and MyHolder render one row per item and open
 * HtmlActivity on tap. On an empty reply or a failure, a user whose stored city contains 宜昌 gets
 * one retry with the qxjdt-yc category.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.user.HtmlActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;

import java.util.List;

import retrofit2.Call;

public class WorkKnowledgeActivity extends BaseToolBarActivity {

    /**
     * Category key sent to the server; it is null when the intent carries no such extra.
     */
    private String catagory;
    private String title;
    private TextView tvCount;
    private RecyclerView recyclerView;
    private NestedScrollView sv;
    private MyAdapter myAdapter;
    ImageView more;
    ImageView iv_next;
    ImageView iv_previous;
    /**
     * Parsed from the stored user station JSON on each request; it stays null when nothing is
     * stored, and then no fallback request is made.
     */
    StaInfoBean staInfoBean;
    public WorkKnowledgeActivity() {
        // The title resource given here is replaced by setTitle(title) in initView.
        super(R.layout.activity_common_product, R.string.main_weather_forecast_cjly);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        catagory = parms.getStringExtra("catagory");
        title = parms.getStringExtra("title");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(title);
        tvCount = (TextView)findViewById(R.id.tv_count);
        recyclerView = (RecyclerView)findViewById(R.id.rv_view);
        sv = (NestedScrollView)findViewById(R.id.sv);
        more = (ImageView)findViewById(R.id.more);

        iv_next = (ImageView)findViewById(R.id.iv_next);
        iv_previous = (ImageView)findViewById(R.id.iv_previous);
        // The shared layout also carries overflow and previous/next controls, which this list does
        // not use.
        more.setVisibility(View.GONE);
        iv_next.setVisibility(View.GONE);
        iv_previous.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        sv.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        requestDataShort(catagory,"");
    }

    /**
     * type is the category queried and date is forwarded unchanged; the callback may call this
     * method again with the qxjdt-yc category.
     */
    private void requestDataShort(final String type,String date) {
        String s = SpUtil.getUserStaInfo(this);
        // When storage is empty, any value parsed by an earlier call is kept.
        if(!TextUtils.isEmpty(s)){
            staInfoBean = new Gson().fromJson(s, StaInfoBean.class);
        }

        RetrofitUtil.getService(MonitorService.class)
                .findByType(type,date,"")
                .enqueue(new DefaultCallBack<List<WorkKnowledgeBean>>() {
                    @Override
                    protected void onSuccess(List<WorkKnowledgeBean> data) {
                        // Each non-empty reply installs a new adapter in place of the previous one
                        // and shows the count, so three items give 共3条.
                        if(data!=null && data.size()>0){
                            myAdapter= new MyAdapter(data);
                            recyclerView.setAdapter(myAdapter);
                            tvCount.setText("共"+data.size()+"条");
                        }else {
                            tvCount.setText("共0条");
                            // Yichang users fall back to the local category once
                            if(staInfoBean!=null && !"qxjdt-yc".equals(type)){
                                if (staInfoBean.getCity().contains("宜昌")) {
                                    requestDataShort("qxjdt-yc", "");
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<List<WorkKnowledgeBean>> call, Throwable e) {
                        // The base callback's failure handling runs first, then the same single
                        // fallback as the empty-reply branch.
                        super.onFail(call, e);
                        if(staInfoBean!=null && !"qxjdt-yc".equals(type)){
                            if (staInfoBean.getCity().contains("宜昌")) {
                                requestDataShort("qxjdt-yc", "");
                            }
                        }
                    }
                });
    }
    /**
     * Binds WorkKnowledgeBean items to rows; the list it is given is kept as is, not copied.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<WorkKnowledgeBean> list;

        public MyAdapter(List<WorkKnowledgeBean> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            WorkKnowledgeBean do1 = list.get(position);
            String product1 = do1.getName();
            String datetime1 = do1.getDatetime();
            // The datetime is reformatted by DateUtils into a year-month-day form that uses
            // Chinese unit characters.
            String format = DateUtils.format(datetime1, "yyyy年MM月dd日");
            holder.tvTitle.setText(product1);
            holder.tvTime.setText(format);
            holder.ivImg.setImageResource(R.mipmap.ic_news_icon);
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkKnowledgeActivity.this, HtmlActivity.class);
                    // The whole bean goes to HtmlActivity as the product extra, so it must stay
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("product",do1);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null?0:list.size();
        }
    }
    /**
     * Caches the row's views once per inflated item, so binding does not look them up again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private LinearLayout llContent;
        private ImageView ivImg;
        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ivImg = (ImageView)itemView.findViewById(R.id.iv_img);

        }
    }
}
