/*
 * Event object holding the logout reason given to its constructor.
 */
package com.fensarel.nwapp_wh.event;

public class LogoutEvent {
    //退出登录事件, 带原因

    private String reason;

    public LogoutEvent(String reason) {
        this.reason = reason;
    }
}
