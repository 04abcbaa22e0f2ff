/*
 * Holds one string, filepath, exposed only through its getter.
 */
package com.fensarel.nwapp_wh.bean;

public class VoiceBean {
    private String filepath;

    public String getFilepath() {
        return filepath;
    }
}
