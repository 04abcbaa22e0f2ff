/*
 * Carries one action string, set only by the constructor and read through getAction; null passes
 * through unchecked.
 */
package com.fensarel.nwapp_wh.user.message;

/**
 * 消息事件: action 如 "new"、"read"、"location".
 */
public class MessageEvent {

    private String action;

    public MessageEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
