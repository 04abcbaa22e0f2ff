/*
 * A customer record: city and citycode strings, deptype and id ints, and a nickname. The int
 * fields read 0 when unset, so a 0 can't be told apart from a missing value.
 */
package com.fensarel.nwapp_wh.bean.user;

public class CustomerBean {
    private String city;
    private String citycode;
    private int deptype;
    private int id;
    private String nickname;

    public String getCity() {
        return city;
    }

    public String getCitycode() {
        return citycode;
    }

    public int getDeptype() {
        return deptype;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
