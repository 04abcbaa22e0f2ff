/*
 * Downloads an update APK in a started, bindable service, reports progress to a listener, and
 * hands the file to the system installer. Callers use Builder.create(url).build(context,
 * listener), which binds to attach a listener through LocalBinder and then starts the service with
 * the URL. The first start launches an OkHttp download that writes and hashes the file as it goes,
 * checks an optional MD5 extra, and calls success or error. Events fire on OkHttp's worker thread,
 * and any sent before the binding connects are dropped because the listener is still null.
 */
package com.fensarel.nwapp_wh.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateService extends Service {
    public static final String TAG = "UpdateService";
    /**
     * Intent extra keys that onStartCommand reads for the expected digest and the download
     * address.
     */
    public static final String KEY_MD5 = "MD5";
    public static final String URL = "downloadUrl";

    private LocalBinder binder = new LocalBinder();

    /**
     * Returned from onBind so a bound client can set the listener on this service instance.
     */
    public class LocalBinder extends Binder {
        public void setUpdateProgressListener(UpdateProgressListener listener) {
            UpdateService.this.setUpdateProgressListener(listener);
        }
    }

    private UpdateProgressListener updateProgressListener;

    private String downloadUrl;
    private String mMd5;

    private void setUpdateProgressListener(UpdateProgressListener updateProgressListener) {
        this.updateProgressListener = updateProgressListener;
    }

    /**
     * Fluent entry point; create rejects a null URL, and build starts the work.
     */
    public static class Builder {
        private ServiceConnection serviceConnection;

        protected Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        private String downloadUrl;

        public static Builder create(String downloadUrl) {
            Objects.requireNonNull(downloadUrl, "downloadUrl == null");
            return new Builder(downloadUrl);
        }

        public Builder build(final Context context, final UpdateProgressListener listener) {

            Objects.requireNonNull(context, "context == null");

            final Intent intent = new Intent();
            intent.setClass(context, UpdateService.class);
            intent.putExtra(URL, downloadUrl);
            // Wraps the caller's listener so the service is unbound before a success or error is
            // forwarded; a null listener is allowed.
            final UpdateProgressListener delegateListener = new UpdateProgressListener() {
                @Override
                public void start() {
                    if (listener != null) listener.start();
                }

                @Override
                public void update(int progress) {
                    if (listener != null) listener.update(progress);
                }

                @Override
                public void success(final String absolutePath) {
                    // Unbinding can throw if the connection is no longer registered; the error is
                    // logged and ignored so the caller still gets the result.
                    try {
                        context.unbindService(serviceConnection);
                    } catch (Throwable throwable) {
                        Log.e("test","解绑失败"+throwable.getMessage());
                    }

                    if (listener != null) listener.success(absolutePath);
                }

                @Override
                public void error() {
                    try {
                        context.unbindService(serviceConnection);
                    } catch (Throwable throwable) {
                        Log.e(TAG, "解绑失败"+throwable.getMessage());
                    }
                    if (listener != null) listener.error();
                }
            };
            // Binding comes before starting so the listener can be attached; the connection is
            // kept for unbinding later, and BIND_IMPORTANT raises the service's priority while
            // bound.
            context.bindService(intent, serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    ((LocalBinder) service).setUpdateProgressListener(delegateListener);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_IMPORTANT);
            // Starting keeps the service alive independently of the binding, and the intent
            // carries the URL that triggers the download.
            context.startService(intent);
            return this;
        }
    }

    /**
     * Scans this package's declared providers for a FileProvider whose authority ends with
     * "fileprovider" and returns the first one found; returns null if none matches or the package
     * lookup fails.
     */
    private static String getFileProviderAuthority(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo p : info.providers) {
                Log.e("test",FileProvider.class.getName());
                Log.e("test",p.name);
                Log.e("test",p.authority);

                if (FileProvider.class.getName().equals(p.name) && p.authority.endsWith("fileprovider"))
                    return p.authority;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return null;
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type; NEW_TASK is required because it is
     * started from a service.
     */
    private Intent installIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        File file = new File(filePath);
        // 判断版本大于等于8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 是否有安装位置来源的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            // On Android 8.0 and later, the install-unknown-apps permission is only checked and
            // logged, never requested.
            Log.e("test",""+haveInstallPermission);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Set by the first start and cleared only by error, so repeated starts while this instance
     * runs do not begin a second download.
     */
    private boolean startDownload = false;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent, as delivered on a sticky restart, is ignored.
        if (!startDownload && intent != null) {
            startDownload = true;
            mMd5 = intent.getStringExtra(KEY_MD5);
            downloadUrl = intent.getStringExtra(URL);
            getImage(UpdateService.this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Returning true makes the system call onRebind for later binds instead of onBind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onDestroy() {
        if (updateProgressListener != null)
            updateProgressListener = null;

        super.onDestroy();
    }

    private static String getSaveFileName(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return System.currentTimeMillis() + ".apk";
        }
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * Picks an "update" subfolder of the external or internal cache directory and creates it when
     * it is absent.
     */
    private static File getDownloadDir(UpdateService context) {
        File file;
        if (Environment.getExternalStorageDirectory().equals(Environment
                .MEDIA_MOUNTED)) {
            file = new File(context.getExternalCacheDir(), "update");
        } else {
            file = new File(context.getCacheDir(), "update");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Hex-encodes the digest in lowercase and compares it with the trimmed expected value,
     * ignoring case. For example, bytes 0x0A and 0xFF give "0aff", because b & 0xff turns the
     * signed byte -1 into 255.
     */
    private static boolean matchesMd5(byte[] digest, String expected) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString().equalsIgnoreCase(expected.trim());
    }

    private void start() {
        if (updateProgressListener != null) {
            updateProgressListener.start();
        }
    }

    private void update(int progress) {
        if (updateProgressListener != null) {
            updateProgressListener.update(progress);
        }
    }

    /**
     * Forwards the path to the listener, launches the installer for that file, and stops the
     * service.
     */
    private void success(String absolutePath) {
        if (updateProgressListener != null) {
            updateProgressListener.success(absolutePath);
        }
        startActivity(installIntent(UpdateService.this, absolutePath));
        stopSelf();
    }

    private void error() {
        // Cleared so that a later start command can attempt the download again.
        startDownload = false;
        if (updateProgressListener != null) {
            updateProgressListener.error();
        }
        stopSelf();
    }

    /**
     * Queues the request and returns null at once; the outcome reaches the listener through start,
     * update, success or error on OkHttp's thread.
     */
    public byte[] getImage(final UpdateService updateService) {
        OkHttpClient client = new OkHttpClient(); //创建okHTTPCLIENT 对象

        // The Connection: close header asks the server not to keep the connection alive after this
        // download.
        Request request = new Request.Builder().url(downloadUrl).addHeader("Connection", "close").build();//创建请求的url地址
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("test", String.valueOf(e.getMessage()));
                updateService.error();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buffer = new byte[2048];
                String filepath = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取SDCrad路径，需要添加SDCrad 权限
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status closes the response and reports an error without touching
                    // the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        updateService.error();
                        return;
                    }
                    is = response.body().byteStream(); // 获取response 里的流
                    final long total = response.body().contentLength();
                    // The APK always goes to wh.apk under the app's external files "welcome"
                    // folder, replacing any earlier copy.
                    File file = new File(UpdateService.this.getExternalFilesDir("welcome").getAbsolutePath(), "wh.apk");//创建文件
                    if (file.exists()) { //如果文件存在就删除
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    long sum = 0;
                    int len;
                    int percent = -1;
                    updateService.start();
                    // Each chunk is written and fed to the digest in the same pass, so the hash
                    // covers exactly the bytes saved.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len); //写入文件
                        md5.update(buffer, 0, len);
                        sum += len;
                        // Percent of contentLength. Example: 2048 of 10000 bytes gives (int) 20.48
                        // = 20, and update is called only when this whole number changes.
                        int step = (int) (sum * 1.0f / total * 100);
                        Log.e("test", "下载进度" + sum);
                        if (percent != step) {
                            percent = step;
                            Log.e("test", "下载进度" + step);
                            updateService.update(step);
                        }
                    }
                    Log.e("test", "" + file.length());
                    fos.flush();
                    // The check runs only when an expected MD5 was supplied; on a mismatch, the
                    // written file is closed and deleted before error is reported.
                    if (!TextUtils.isEmpty(mMd5) && !matchesMd5(md5.digest(), mMd5)) {
                        fos.close();
                        // Nulling the stream stops the finally block from closing it a second
                        // time.
                        fos = null;
                        file.delete();
                        updateService.error();
                        return;
                    }
                    updateService.success(file.getAbsolutePath());
                } catch (Exception e) {
                    // Any exception while reading, writing or hashing ends in error, and the
                    // streams are still closed below.
                    updateService.error();
                } finally {
                    // Close failures are ignored because the outcome has already been reported.
                    try {
                        if (is != null)
                            is.close();

                    } catch (IOException e) {

                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
        return null;
    }

    /**
     * Callbacks for a download: start before the first chunk, update whenever the whole percent
     * changes, success with the saved file path, or error.
     */
    public interface UpdateProgressListener {
        void start();

        void update(int progress);

        void success(String absolutePath);

        void error();
    }
}
