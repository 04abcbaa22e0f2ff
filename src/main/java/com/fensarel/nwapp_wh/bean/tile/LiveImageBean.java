/*
 * Holds one filepath string that can be read and written through its getter and setter.
 */
package com.fensarel.nwapp_wh.bean.tile;

public class LiveImageBean {
    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
