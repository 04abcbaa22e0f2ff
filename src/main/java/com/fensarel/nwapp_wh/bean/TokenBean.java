/*
 * Setters only, no getters, so its two fields can be read only reflectively, as a JSON serializer
 * does.
 */
package com.fensarel.nwapp_wh.bean;

public class TokenBean {
    private String password;
    private String username;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
