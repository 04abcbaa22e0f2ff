package com.fensarel.nwapp_wh.net;

/** Progress of a file download (util/DownloadUtil). */
public interface DownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFailure();
}
