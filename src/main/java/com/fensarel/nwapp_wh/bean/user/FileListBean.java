/*
 * Holds one fileUrl string; it is Serializable so it can travel inside ResultBean.
 */
package com.fensarel.nwapp_wh.bean.user;

import java.io.Serializable;

public class FileListBean implements Serializable {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
