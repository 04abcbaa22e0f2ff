/*
 * Downloads a Retrofit response body to a file on a new thread. It reports start, percent
 * progress, the saved path or failure to a DownloadListener on the main thread. The three public
 * methods differ only in which DownloadService call they make and in the target folder. All of
 * them hand off to download, which owns the thread, the write and the cleanup.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fensarel.nwapp_wh.net.DownloadListener;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件下载: 后台线程下载并写入文件, 在主线程回调开始、进度 (百分比)、完成 (本地路径) 与失败.
 */
public class DownloadUtil {

    /**
     * Downloaded products, the folder that the collection screens list.
     */
    public static final String PATH_CHALLENGE_VIDEO = MyCollectionUtil.filePath;

    /**
     * A main-looper handler, so every listener callback runs on the UI thread even though the
     * transfer runs on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadUtil(Context context) {
    }

    /**
     * Saves url as fileName in PATH_CHALLENGE_VIDEO.
     */
    public void downloadFile(String url, String fileName, DownloadListener listener) {
        download(RetrofitUtil.getService(DownloadService.class).getPdf(url), new File(PATH_CHALLENGE_VIDEO, fileName), listener);
    }

    public void downloadFileNew(String url, String dirPath, String fileName, DownloadListener listener) {
        download(RetrofitUtil.getService(DownloadService.class).getPdf(url), new File(dirPath, fileName), listener);
    }

    /**
     * Saves the package as fileName in the app's external files folder "welcome".
     */
    public void downloadApk(Context context, String url, String fileName, DownloadListener listener) {
        download(RetrofitUtil.getService(DownloadService.class).getApk(url), new File(context.getExternalFilesDir("welcome"), fileName), listener);
    }

    private void download(Call<ResponseBody> call, File target, DownloadListener listener) {
        // onStart is posted before the thread starts, so it reaches the main queue ahead of any
        // progress post.
        handler.post(listener::onStart);
        new Thread(() -> {
            try {
                // A blocking call, which is why it runs inside the new thread.
                Response<ResponseBody> response = call.execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx response or an empty body goes to the same catch as I/O errors, so
                    // the listener sees a single onFailure.
                    throw new java.io.IOException("HTTP " + response.code());
                }
                target.getParentFile().mkdirs();
                // contentLength is -1 when the length is unknown. In that case no progress is
                // reported, but the file is still written and onFinish still fires.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Multiplies before dividing, in long: 5,000 of 20,000 bytes gives 25.
                            // A post happens only when the percent changes, so there are at most
                            // 101 progress posts.
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(() -> listener.onProgress(percent));
                            }
                        }
                    }
                }
                String path = target.getAbsolutePath();
                handler.post(() -> listener.onFinish(path));
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial file, so a failed download leaves nothing at the target
                // path.
                target.delete();
                handler.post(listener::onFailure);
            }
        }).start();
    }
}
