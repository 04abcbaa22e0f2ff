/*
 * Offers a newer app version in a dialog that can't be cancelled and, on request, downloads the
 * APK on a background thread and hands it to the system installer. The download thread writes a
 * shared progress value and posts DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_ERROR to a handler. On the
 * main thread, the handler then moves the progress bar, starts installation or shows an error
 * toast. setUpdateInfo must be called before the view is created, because initView and every
 * button read the update info. Before installing, the file's package name and signatures are
 * compared with the installed app's, and on a mismatch the file is deleted.
 */
package com.fensarel.nwapp_wh.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.UpdateInfo;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    private static final String apkNamePrefix = "nwapp_wh";

    /**
     * Computed once, when the class loads, from the external storage root; download, install and
     * cleanup all use this directory.
     */
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory()
        .getPath() + "/nwapp_wh/update";

    /**
     * Message codes shared by the download thread and mHandler.
     */
    private static final int DOWNLOAD = 1;

    private static final int DOWNLOAD_FINISH = 2;

    private static final int DOWNLOAD_ERROR = 3;

    TextView versionCodeTv;

    TextView versionDescTv;

    TextView updateSizeTv;

    ProgressBar progressBar;

    TextView remindLaterTv;

    TextView ignoreTv;

    TextView updateTv;

    /**
     * Must be non-null by the time onCreateView runs, since initView dereferences it without a
     * check.
     */
    UpdateInfo updateInfo = null;

    /**
     * Set on the main thread when Update is pressed and cleared in the download thread's finally
     * block; while it is set, the Update button acts as cancel.
     */
    private boolean isDownloading = false;

    /**
     * The download loop reads this after each chunk, so a cancel only takes effect once the
     * current read returns.
     */
    private boolean cancelUpdate = false;

    /**
     * Percentage written by the download thread and read on the main thread when a DOWNLOAD
     * message is handled.
     */
    private int progress;

    /**
     * A Handler with no explicit Looper binds to the thread that constructs the dialog, so
     * background messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    progressBar.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                case DOWNLOAD_ERROR:
                    ToastUtil.showToast("下载出错");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps don't close the dialog; only the buttons and the download
        // thread's dismiss do.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Recreated by the system (rotation, restored process), it shows the version that the
        // check which opened it left stored.
        if (savedInstanceState != null && updateInfo == null) {
            updateInfo = LitePal.findFirst(UpdateInfo.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is available here because a DialogFragment shown as a dialog creates its
        // Dialog before onCreateView.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        View view = inflater.inflate(R.layout.dialog_update, container, false);
        versionCodeTv = view.findViewById(R.id.tv_version_code);
        versionDescTv = view.findViewById(R.id.tv_version_desc);
        updateSizeTv = view.findViewById(R.id.tv_update_size);
        progressBar = view.findViewById(R.id.update_progress);
        remindLaterTv = view.findViewById(R.id.tv_remind_later);
        ignoreTv = view.findViewById(R.id.tv_ignore);
        updateTv = view.findViewById(R.id.tv_update);
        // Needs both the views found above and a non-null updateInfo.
        initView();
        remindLaterTv.setOnClickListener(this);
        ignoreTv.setOnClickListener(this);
        updateTv.setOnClickListener(this);
        return view;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void initView() {
        versionCodeTv.setText(updateInfo.getVersion());
        versionDescTv.setText(updateInfo.getVersionDesc());
        updateSizeTv.setText(updateInfo.getSize());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remind_later:
                // Nothing is stored, so a later check can offer the same version again.
                dismiss();
                break;
            case R.id.tv_ignore:
                // Only the first ignore sets the flag, saves it to the database and posts the
                // event; repeated taps just dismiss.
                if (!updateInfo.isIgnored()) {
                    updateInfo.setIgnored(true);
                    updateInfo.save();
                    EventBus.getDefault().post(new UpdateIgnoreEvent());
                }
                dismiss();
                break;
            case R.id.tv_update:
                // A second press while downloading requests cancellation and disables the button,
                // so it can't be toggled back.
                if (isDownloading) {
                    cancelUpdate = true;
                    updateTv.setEnabled(false);
                } else {
                    // Greys out and disables the other two buttons, so the dialog can't be closed
                    // mid-download except through cancel.
                    remindLaterTv.setTextColor(Color.GRAY);
                    remindLaterTv.setClickable(false);
                    ignoreTv.setTextColor(Color.GRAY);
                    ignoreTv.setClickable(false);
                    progressBar.setVisibility(View.VISIBLE);
                    // Set before the thread starts, so a quick second press is already treated as
                    // cancel.
                    isDownloading = true;
                    downloadApk();
                    updateTv.setText("取消");
                    updateTv.setTextColor(Color.RED);
                }
                break;
        }
    }

    private void downloadApk() {
        new DownloadApkThread().start();
    }

    public String getApkName() {
        // With version code 12 this gives "nwapp_wh12.apk". The same name is used for downloading,
        // installing and deleting, so an APK already saved for this code is reused.
        return apkNamePrefix + updateInfo.getVersionCode() + ".apk";
    }

    private void installApk() {
        File apkFile = new File(SAVE_PATH, getApkName());
        if (!apkFile.exists()) {
            return;
        }
        // A mismatched file is deleted, so the next attempt downloads a fresh copy instead of
        // reusing it.
        if (!hasSameSignature(apkFile)) {
            apkFile.delete();
            ToastUtil.showToast("下载出错");
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 项目版本适配Android 7.0
            uri = FileProvider.getUriForFile(getActivity(),
                "com.fensarel.nwapp_wh.fileprovider", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * Returns true only when the archive parses, carries at least one signature and this app's
     * package name, and its signature array equals the installed one element by element in the
     * same order. A detached fragment (null activity) or an uninstalled package gives false.
     */
    private boolean hasSameSignature(File apkFile) {
        Context context = getActivity();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
            PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
            || archiveInfo.signatures.length == 0
            || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Accepts null and only logs an IOException, so the finally block can still close the
     * remaining resources.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            // Becomes true only when the end of the stream is reached; the finally block uses it
            // to decide on cleanup.
            boolean completed = false;
            try {
                String sdcardState = Environment.getExternalStorageState();
                // Without mounted storage, it returns with no message, and the finally block still
                // closes the dialog.
                if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }

                File dir = new File(SAVE_PATH);
                if (!dir.exists()) {
                    // If the directories can't be created, opening the output stream below throws
                    // and the error path runs.
                    dir.mkdirs();
                }

                File apkFile = new File(SAVE_PATH, getApkName());
                // An APK already saved under this name is installed without downloading again.
                if (!apkFile.exists()) {
                    URL url = new URL(updateInfo.getUrl());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[1024];
                    int len = 0;

                    int progress = 0;
                    isDownloading = true;
                    do {
                        len = is.read(buf);
                        progress += len;
                        // For example, after 512000 bytes of a 1024000-byte response, this stores
                        // (512000 / 1024000) * 100 = 50.
                        UpdateDialog.this.progress = (int) (((float) progress / length) * 100);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read on a non-empty buffer returns -1 only at end of stream, so any
                        // non-positive value finishes the download.
                        if (len > 0) {
                            fos.write(buf, 0, len);
                        } else {
                            completed = true;
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                    } while (!cancelUpdate);
                    // Closing again in the finally block has no effect, because closing an already
                    // closed stream does nothing.
                    fos.close();
                    is.close();
                } else {
                    try {
                        // Opens read/write permission on the reused file before installing; a
                        // failure is only logged and installation is still attempted.
                        String permission = "chmod 666 " + apkFile.getAbsolutePath();
                        Runtime.getRuntime().exec(permission);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }

            } catch (Exception e) {
                Log.e("UPDATE", "下载出错", e);
                // Any failure, including a bad URL or a network error, ends here, and the partial
                // file is removed in the finally block.
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
                // A download that did not reach the end of the stream leaves no partial file.
                if (fos != null && !completed) {
                    // fos is non-null only when this run opened the file, so a reused cached APK
                    // is never deleted here.
                    new File(SAVE_PATH, getApkName()).delete();
                }
                // Runs on every exit path, including cancel, error and success; messages already
                // posted are still handled by mHandler afterwards.
                isDownloading = false;
                UpdateDialog.this.dismiss();
            }
        }
    }
}
