/*
 * An update record stored by LitePal through LitePalSupport: size, url, version name and code,
 * description, and an ignored flag.
 */
package com.fensarel.nwapp_wh.bean;

import org.litepal.crud.LitePalSupport;

public class UpdateInfo extends LitePalSupport {
    private String size;
    private String url;
    private String version;
    private int versionCode;
    private String versionDesc;
    private boolean ignored;

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public boolean isIgnored() {
        return ignored;
    }

    /**
     * Changes only the object in memory; the database row keeps the old flag until the instance is
     * saved.
     */
    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }
}
