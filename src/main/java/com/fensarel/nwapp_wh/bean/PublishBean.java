/*
 * Holds two String values, isPublishing and appName, readable through getters; the class declares
 * no setters.
 */
package com.fensarel.nwapp_wh.bean;

public class PublishBean {

    private String isPublishing;
    private String appName;

    public String getAppName() {
        return appName;
    }

    public String getIsPublishing() {
        return isPublishing;
    }
}
