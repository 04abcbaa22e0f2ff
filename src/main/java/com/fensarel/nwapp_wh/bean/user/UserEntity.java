/*
 * A user record that bundles a CustomerBean, a list of ModelBean nodes and a StaInfoBean, all
 * read-only. deviceid and username have setters but no getters.
 */
package com.fensarel.nwapp_wh.bean.user;

import java.util.List;

public class UserEntity {
    private CustomerBean customer;
    private List<ModelBean> model;
    private StaInfoBean staInfoBean;
    private String deviceid;
    private String username;

    public CustomerBean getCustomer() {
        return customer;
    }

    public List<ModelBean> getModel() {
        return model;
    }

    public StaInfoBean getStaInfoBean() {
        return staInfoBean;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
