/*
 * Shows a region-specific image and lets the user share that region's WeChat public-account link
 * through JShare. initParms reads the "title" extra before initData finds the views, sets the
 * title and calls setQrCodeImage, which reads the stored station-info JSON into mAdCity. Only when
 * that name equals "江夏" is the image loaded, and tapping it reveals the share menu. The menu's
 * WeChat entry calls share(), which picks the link and title from mAdCity. JShare's callbacks pass
 * their result text to handler, which shows it as a toast.
 */
package com.fensarel.nwapp_wh.nwapp_hd;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.util.HashMap;

public class ShareQrCodeActivity extends BaseToolBarActivity {
    private String mTitle = "";
    private String mAdCity = "";
    private ImageView share_qrcode_iv;
    private ConstraintLayout share_qr_share_menu_cl;
    private LinearLayout share_qr_share_wx_ll;
    public ShareQrCodeActivity() {
        super(R.layout.activity_hd_share_qr_code, R.string.loading);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // If the extra is missing, mTitle becomes null and replaces the "" default.
        mTitle = parms.getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        share_qrcode_iv = findViewById(R.id.share_qrcode_iv);
        share_qr_share_menu_cl = findViewById(R.id.share_qr_share_menu_cl);
        share_qr_share_wx_ll = findViewById(R.id.share_qr_share_wx_ll);
        share_qr_share_wx_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // setQrCodeImage must run after the views are found because it loads into share_qrcode_iv
        // and attaches a listener to it.
        setTitle(mTitle);
        setQrCodeImage();
    }

    /**
     * 设置二维码图片
     */
    private void setQrCodeImage() {
        // 获取用户站点信息中的地区名
        String data = SpUtil.getUserStaInfo(this);
        // A missing or empty stored value leaves mAdCity as "", so no image is loaded and no tap
        // listener is added.
        if (!TextUtils.isEmpty(data)){
            StaInfoBean staInfoBean = new Gson().fromJson(data, StaInfoBean.class);
            mAdCity = staInfoBean.getName();
        }

        // 判断当前地区展示什么图片
        if(!mAdCity.isEmpty()&& mAdCity.equals("江夏")){
            Glide.with(this).load(R.mipmap.jiangxia_wx_qrcode).into(share_qrcode_iv);
            share_qrcode_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share_qr_share_menu_cl.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 分享当前地区的气象公众号到微信
     */
    private void share() {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(3);

        String url = "";
        String title = "";
        String text = "";
        // The two checks are independent, so a name containing both strings takes the second link;
        // a name matching neither shares empty url, title and text.
        if (!mAdCity.isEmpty() && mAdCity.contains("江夏")) {
            url = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=Mzg4NjY0ODg4MQ==&scene=124#wechat_redirect";
            title = "江夏气象公众号";
            text = "江夏气象公众号";

        }

        if (!mAdCity.isEmpty() && mAdCity.contains("潜江")) {
            url = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=MjM5NTQzMjEwMw==#wechart_redirect";
            title = "潜江气象公众号";
            text = "潜江气象公众号";
        }

        shareParams.setTitle(title);
        shareParams.setText(text);
        shareParams.setShareType(3);
        shareParams.setUrl(url);

        // The image is decoded from the drawable again on every share.
        shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar));

        JShareInterface.share("Wechat", shareParams, mShareListener);
    }

    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            // Each callback builds the toast text and hands it to handler rather than showing it
            // directly.
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Logger.e(TAG, "error:" + errorCode + ",msg:" + error);
            if (null != handler) {
                Message msg = handler.obtainMessage();
                // For example, errorCode 5 with message "x" gives "分享失败:x---5".
                msg.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (null != handler) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Created without a Looper, so it binds to the thread that constructs the activity, and the
     * toasts appear on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showToast((String) msg.obj);
        }
    };

}
