/*
 * One push message that LitePal can store as a row: pushId, title, type, alert, show and read
 * flags, refId and time. pushId, title, type and show have both getters and setters. alert, read,
 * refId and time have setters only.
 */
package com.fensarel.nwapp_wh.bean.push;

import org.litepal.crud.LitePalSupport;

public class PushMsg extends LitePalSupport {
    private long pushId;
    private String title;
    private String type;
    /**
     * show and read are primitive, so a new message starts with both false.
     */
    private boolean show;
    private String alert;
    private boolean read;
    private long refId;
    /**
     * A long with no unit fixed by this class.
     */
    private long time;

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
