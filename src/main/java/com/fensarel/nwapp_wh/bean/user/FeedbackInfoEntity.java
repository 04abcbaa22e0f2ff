/*
 * A read-only datetime string and description, used as the info part of a feedback ResultBean.
 */
package com.fensarel.nwapp_wh.bean.user;

import java.io.Serializable;

public class FeedbackInfoEntity implements Serializable {
    private String datetime;
    private String description;

    public String getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }
}
