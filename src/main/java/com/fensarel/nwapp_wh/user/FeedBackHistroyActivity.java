/*
 * Lists the current user's past feedback. initView requests the history for the stored user name
 * and, when the response arrives, installs a MyAdapter over the returned list. Each row shows a
 * description and a formatted time, and tapping a row opens FeedbackDetailActivity with that row's
 * bean passed under the "param" extra.
 */
package com.fensarel.nwapp_wh.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.user.FeedbackHistoryResponse;
import com.fensarel.nwapp_wh.bean.user.FeedbackInfoEntity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;

import java.util.List;

/**
 * 反馈历史界面
 */
public class FeedBackHistroyActivity extends BaseToolBarActivity {

    private RecyclerView rvView;

    public FeedBackHistroyActivity() {
        // The title resource given here is replaced by the setTitle call in initView.
        super(R.layout.activity_feed_back_histroy, R.string.image_invalid);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("反馈历史");
        rvView = findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        String userName = SpUtil.getUserName(this);
        UserService service = RetrofitUtil.getService(UserService.class);
        // The request is sent as soon as the view is built; the adapter is set only on a non-null
        // response, so until then, or on a null result, the list stays empty.
        service.listFeedBackHistory(userName).enqueue(new DefaultCallBack<FeedbackHistoryResponse>() {
            @Override
            protected void onSuccess(FeedbackHistoryResponse result) {
                if (result != null) {
                    List<FeedbackHistoryResponse.ResultBean> result1 = result.getResult();
                    FeedBackHistroyActivity.MyAdapter adapter = new FeedBackHistroyActivity.MyAdapter(result1);
                    rvView.setAdapter(adapter);
                }
            }
        });
    }


    /**
     * Caches the three row views so binding does not search for them again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout llContent;
        private TextView tvTime;
        private TextView tvTitle;

        public MyHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

    }

    /**
     * Inner (non-static) class so row clicks can start an activity from the enclosing
     * FeedBackHistroyActivity.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<FeedbackHistoryResponse.ResultBean> resultBeanList;

        public MyAdapter(List<FeedbackHistoryResponse.ResultBean> resultBeanList) {
            this.resultBeanList = resultBeanList;
        }

        @Override
        public FeedBackHistroyActivity.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_history_rv_item, parent, false);
            return new FeedBackHistroyActivity.MyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FeedBackHistroyActivity.MyHolder holder, int position) {
            // Each row reads the description and time from the bean's nested FeedbackInfoEntity.
            FeedbackHistoryResponse.ResultBean resultBean = resultBeanList.get(position);
            FeedbackInfoEntity feedbackInfoEntity = resultBean.getFeedbackInfoEntity();
            resultBean.getFileList();
            holder.tvTitle.setText(feedbackInfoEntity.getDescription());
            // The stored datetime is formatted to year-month-day hour:minute:second for display.
            String format = DateUtils.format(feedbackInfoEntity.getDatetime(), "yyyy-MM-dd HH:mm:ss");
            holder.tvTime.setText(format);
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeedBackHistroyActivity.this, FeedbackDetailActivity.class);
                    // The whole bean is passed to the detail screen, which requires it to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("param", resultBean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null result list shows zero rows instead of throwing.
            return resultBeanList == null ? 0 : resultBeanList.size();
        }

    }

}
