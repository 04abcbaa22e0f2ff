/*
 * Shows one past feedback entry. initParms reads a serialized ResultBean from the "param" extra
 * and keeps its info entity and file list. initView then writes the description and a formatted
 * time into text views and loads the first attached file's URL into the image view with Glide.
 * initView reads feedbackInfoEntity directly, so it needs initParms to have run first and stored a
 * non-null entity.
 */
package com.fensarel.nwapp_wh.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.user.FeedbackHistoryResponse;
import com.fensarel.nwapp_wh.bean.user.FeedbackInfoEntity;
import com.fensarel.nwapp_wh.bean.user.FileListBean;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.util.List;

public class FeedbackDetailActivity extends BaseToolBarActivity {

    private FeedbackInfoEntity feedbackInfoEntity;
    private List<FileListBean> fileList;
    private TextView tvTitle;
    private ImageView ivImg;
    private TextView tvTime;

    public FeedbackDetailActivity() {
        super(R.layout.activity_feedback_detail, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // 获取传过来的数据
        FeedbackHistoryResponse.ResultBean resultBean = (FeedbackHistoryResponse.ResultBean) parms.getSerializableExtra("param");
        // A missing extra leaves both fields null.
        if (resultBean != null) {
            feedbackInfoEntity = resultBean.getFeedbackInfoEntity();
            fileList = resultBean.getFileList();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("历史记录详情");
        tvTitle = findViewById(R.id.tv_title);
        ivImg = findViewById(R.id.iv_img);
        tvTime = findViewById(R.id.tv_time);
        String description = feedbackInfoEntity.getDescription();
        // The pattern gives a 24-hour, zero-padded date and time, with the date fields separated
        // by dashes.
        String time = DateUtils.format(feedbackInfoEntity.getDatetime(), "yyyy-MM-dd HH:mm:ss");
        tvTime.setText(time);
        tvTitle.setText(description);
        // Only the first attachment is shown, even when several exist. A null or empty list leaves
        // the image view as the layout defines it.
        if (fileList != null && fileList.size() > 0) {
            FileListBean fileListBean = fileList.get(0);
            String url = fileListBean.getFileUrl();
            Glide.with(this).load(url).into(ivImg);
        }
    }
}
