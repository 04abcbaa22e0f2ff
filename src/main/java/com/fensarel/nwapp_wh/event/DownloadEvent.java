/*
 * Wraps one mutable boolean flag, set at construction and read or replaced through its getter and
 * setter.
 */
package com.fensarel.nwapp_wh.event;

public class DownloadEvent {
    //是否下载事件

    private boolean isDownload;

    public DownloadEvent(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
