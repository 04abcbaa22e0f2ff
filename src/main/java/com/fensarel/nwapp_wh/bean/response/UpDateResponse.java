/*
 * Carries an update record of id, version number, path, URL, content and time. With only getters,
 * the private fields stay 0 or null unless set by direct field access.
 */
package com.fensarel.nwapp_wh.bean.response;

public class UpDateResponse {
    private int id;
    private int versionNum;
    private String path;
    private String pathUrl;
    private String updateContent;
    private String updateTime;

    public String getPathUrl() {
        return pathUrl;
    }
    public int getId() {
        return id;
    }
    public int getVersionNum() {
        return versionNum;
    }
    public String getPath() {
        return path;
    }
    public String getUpdateContent() {
        return updateContent;
    }
    public String getUpdateTime() {
        return updateTime;
    }
}
