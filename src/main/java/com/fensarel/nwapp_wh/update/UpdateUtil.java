/*
 * Asks a remote service for its latest version and compares its version code with the installed
 * one, showing UpdateDialog when appropriate. The latest offered version is kept as the single
 * stored UpdateInfo row, along with its ignored flag. Silent mode skips the loading text and
 * toasts, and it suppresses the dialog for a version the user chose to ignore. hasUpdate reads the
 * stored row to report whether an un-ignored newer version is known, and the remaining helpers
 * read the installed version from the package manager.
 */
package com.fensarel.nwapp_wh.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.UpdateInfo;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Call;

public class UpdateUtil {

    public static void checkUpdate(AppCompatActivity context, boolean silentMode) {
        // Created every time but shown only outside silent mode; onComplete dismisses it either
        // way.
        LoadingView promptDialog = new LoadingView(context);
        if (!silentMode) {
            promptDialog.showLoading("正在检查更新");
        }
        Call<UpdateInfo> call = Services.getUpdateService()
            .getUpdateInfo();
        call.enqueue(new DefaultCallBack<UpdateInfo>(context) {
            @Override
            protected void onSuccess(UpdateInfo data) {
                if (data.getVersionCode() > getVersionCode(context)) {
                    UpdateInfo info = LitePal.findFirst(UpdateInfo.class);
                    // For example, in silent mode with stored version 12 marked ignored, a server
                    // version of 12 shows nothing, while 13 shows the dialog.
                    if (!silentMode || info == null || info.getVersionCode() != data.getVersionCode() || !info.isIgnored()) {
                        UpdateDialog updateDialog = new UpdateDialog();
                        updateDialog.setUpdateInfo(data);
                        updateDialog.show(context.getSupportFragmentManager(), "UploadDialog");
                        // The stored row is replaced only for a new or un-ignored version, so a
                        // non-silent check keeps an existing ignore flag. deleteAll keeps at most
                        // one row, which is the row findFirst reads.
                        if (info == null || info.getVersionCode() != data.getVersionCode() || !info.isIgnored()) {
                            LitePal.deleteAll(UpdateInfo.class);
                            data.save();
                            EventBus.getDefault().post(new UpdateEvent());
                        }
                    }
                } else if (!silentMode) {
                    ToastUtil.showToast("新版本正在开发中，敬请期待");
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }

            @Override
            protected void onFail(Call<UpdateInfo> call, Throwable t) {
                // A failed request shows the same text as "no newer version", and only outside
                // silent mode.
                if (!silentMode)
                    ToastUtil.showToast("新版本正在开发中，敬请期待");
            }
        });
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails, so any positive server version code then counts as
        // newer.
        int versionCode = 0;
        try {
            //获取软件版本信息
            PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionText(Context context) {
        try {
            PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;

            // Fills the version_text resource with versionName, or returns an empty string if the
            // lookup fails.
            return String.format(context.getString(R.string.version_text), version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean hasUpdate(Context context) {
        UpdateInfo info = LitePal.findFirst(UpdateInfo.class);
        // Once the app has been updated to the stored version, this returns false without the row
        // being cleared.
        return info != null && !info.isIgnored() && getVersionCode(context) < info.getVersionCode();
    }
}
