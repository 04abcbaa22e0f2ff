/*
 * Serializable record of three strings, datetime, main and name, with getters only; no setter or
 * explicit constructor assigns them here.
 */
package com.fensarel.nwapp_wh.bean;

import java.io.Serializable;

public class WorkKnowledgeBean implements Serializable {
    private String datetime;
    private String main;
    private String name;

    public String getDatetime() {
        return datetime;
    }

    public String getMain() {
        return main;
    }

    public String getName() {
        return name;
    }
}
