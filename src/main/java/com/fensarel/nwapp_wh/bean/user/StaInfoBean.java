/*
 * A station's admincode, city, county and name, with boxed lat and lon that may be null.
 * UserEntity carries one of these as staInfoBean.
 */
package com.fensarel.nwapp_wh.bean.user;

public class StaInfoBean {
    private String admincode;
    private String city;
    private String county;
    private Double lat;
    private Double lon;
    private String name;

    public String getAdmincode() {
        return admincode;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }
}
