/*
 * Runs the user-center screen: it shows the saved nickname, a badge when Bugly reports upgrade
 * info, and the combined size of the app's files and cache directories. Taps are routed by view id
 * to other screens, to a server version check, or to a confirmed cache clear. The version check
 * compares the installed versionCode with the server's versionNum and, when the server is newer,
 * shows UpdateDialog, which starts an UpdateService download. Clearing runs on a worker thread and
 * reports back through a main-thread Handler, which refreshes the size label. The activity
 * registers with EventBus in initView and unregisters in onDestroy, and a LogoutEvent closes it.
 */
package com.fensarel.nwapp_wh.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.response.UpDateResponse;
import com.fensarel.nwapp_wh.event.LogoutEvent;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.UserService;
import com.fensarel.nwapp_wh.service.UpdateService;
import com.fensarel.nwapp_wh.util.CacheClear;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.wh.UpdateDialog;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class UserCenterActivity extends BaseToolBarActivity {

    private LinearLayout userDetail;
    private TextView userTv;
    private View updateBadgeView;
    private TextView tvCacheSize;
    /**
     * Message codes that clearAppCache's worker thread sends to the handler, one for each outcome
     * of the clear.
     */
    private final int CLEAN_SUC=1001;
    private final int CLEAN_FAIL=1002;

    /**
     * The activity is built on the main thread, so this no-argument Handler binds to the main
     * Looper and handleMessage may touch views that the worker thread in clearAppCache must not.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==CLEAN_SUC){
                String dataSize = (String) msg.obj;
                // When the formatted size is the string 0.0Byte, the label is blanked instead of
                // showing it.
                tvCacheSize.setText(dataSize.equals("0.0Byte") ? "" : dataSize);
                ToastUtil.showToast("清除成功");
            } else if (msg.what == CLEAN_FAIL) {
                ToastUtil.showToast("清除失败");
            }
        }
    };

    public UserCenterActivity() {
        super(R.layout.user_activity_user_center, R.string.title_activity_center);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registration here is paired with unregister in onDestroy and is what lets
        // onEventMainThread receive LogoutEvent.
        EventBus.getDefault().register(this);
        userDetail = (LinearLayout) $(R.id.user_detail);
        userTv = (TextView) $(R.id.user_tv);
        updateBadgeView = $(R.id.update_badge_view);
        tvCacheSize=findViewById(R.id.tv_cache_size);
        String nickname = SpUtil.getNickname(this);
        userTv.setText(nickname);
        showUpdateBadge();
        // The size is measured on the UI thread at startup; only the remeasure after a clear runs
        // on a worker thread.
        tvCacheSize.setText(getDataSize());
    }

    public void showUpdateBadge() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // A null UpgradeInfo hides the badge; any non-null value shows it, without checking its
        // contents.
        if (upgradeInfo == null) {
            updateBadgeView.setVisibility(View.GONE);
        } else {
            updateBadgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The activity is the listener for all six views, and onClick dispatches on the clicked
        // view's id.
        userDetail.setOnClickListener(this);
        $(R.id.prointroduce_btn).setOnClickListener(this);
        $(R.id.rl_update).setOnClickListener(this);
        $(R.id.aboutus_btn).setOnClickListener(this);
        $(R.id.update_record_btn).setOnClickListener(this);
        $(R.id.clearcache_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_record_btn:
                //更新记录
                startActivity(new Intent(UserCenterActivity.this, UpdateRecordActivity.class));
                break;
            case R.id.user_detail:
                //用户详情
                startActivity(new Intent(UserCenterActivity.this, UserDetailActivity.class));
                break;
            case R.id.prointroduce_btn:
                //产品介绍
                startActivity(new Intent(UserCenterActivity.this, IntroduceActivity.class));
                break;
            case R.id.aboutus_btn:
                //关于我们
                startActivity(new Intent(UserCenterActivity.this, AboutActivity.class));
                break;
            case R.id.rl_update:
                update();
                break;
            case R.id.clearcache_btn:
                // Clearing starts only from the positive button; the negative button has no
                // listener, so it just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您确实要清理此应用的缓存吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       clearAppCache();
                    }

                });
                builder.setNegativeButton("取消", null);
                builder.create().show();

                break;

        }
    }


    private void update() {
        String type = "武汉版";
        // The request is enqueued asynchronously; the fixed type string is the only argument sent
        // to findNewestFile.
        Call<UpDateResponse> call=RetrofitUtil.getService(UserService.class).findNewestFile(type);
        Log.e("test",call.request().url().toString());
        call.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse result) {
                try {
                    if (result!=null){
                        // A dialog appears only for a strictly newer server version: installed 12
                        // and server 13 shows the dialog, while 13 and 13 shows the up-to-date
                        // toast. A null result is also treated as up to date.
                        int version = getversioncode();
                        if (version < result.getVersionNum()) {
                            UpdateDialog updateDialog=new UpdateDialog();
                            updateDialog.setContent(result.getUpdateContent());
                            updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // The download URL is RetrofitUtil.host plus a fixed endpoint,
                                    // with the server-given path appended as the path query
                                    // parameter without encoding.
                                    String url =RetrofitUtil.host+"/api/customer/appVersion/updateApp?path="+result.getPath();
                                    Log.e("test",url);
                                    // This listener only logs download progress; nothing on screen
                                    // reflects start, progress, success or error.
                                    UpdateService.UpdateProgressListener dialogListener=new UpdateService.UpdateProgressListener() {
                                        @Override
                                        public void start() {
                                            Log.e("test","start");
                                        }

                                        @Override
                                        public void update(int progress) {
                                            Log.e("test","update ===> "+progress);
                                        }

                                        @Override
                                        public void success(String apkPath) {
                                            Log.e("test","success ===> "+apkPath);
                                        }

                                        @Override
                                        public void error() {
                                            Log.e("test","error");
                                        }
                                    };
                                    UpdateService.Builder.create(url)
                                            .build(UserCenterActivity.this,dialogListener);

                                }
                            });
                            updateDialog.show(getSupportFragmentManager(),"tag");
                        } else {
                            ToastUtil.showToast("您已是最新版本！");
                        }
                    }else {
                        ToastUtil.showToast("您已是最新版本！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast("检查更新失败");
                }
            }
        });

    }

    /**
     * Reads versionCode of this app's own installed package from PackageManager; the checked
     * exception is handled in update's catch block.
     */
    private int getversioncode() throws Exception {
        PackageInfo packageInfo = getPackageManager().
                getPackageInfo(this.getPackageName(), 0);
        int versionCode = packageInfo.versionCode;
        Log.e("test",versionCode+":version");
        return versionCode;

    }

    /**
     * Closes this screen whenever a LogoutEvent is posted, as UserDetailActivity does after logout
     * or a password change, so the user center does not remain behind LoginActivity.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取缓存大小
     */
    private String getDataSize() {
        // Sums getFilesDir and getCacheDir; the same pair is measured again after clearing, so the
        // label stays consistent with the startup value.
        File fileDir = getFilesDir();
        File cacheDir = getCacheDir();
        long size = 0;
        size += CacheClear.getDirSize(fileDir);
        size += CacheClear.getDirSize(cacheDir);

        return CacheClear.getFormatSize(size);
    }


    /**
     * 清除缓存目录
     */
    public void clearAppCache() {
        // The clear runs off the UI thread. Exactly one message is sent whether it succeeds or
        // throws, and msg.obj is set only on success, which is the only case in which the handler
        // reads it.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // After CacheClear finishes, the size is measured again so that the label
                    // shows what remains rather than assuming zero.
                    CacheClear.cleanApplicationDataNoSP(UserCenterActivity.this);
                    msg.obj = getDataSize();
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

}
