/*
 * Defines String flags "0" and "1"; compare them with equals, not ==.
 */
package com.fensarel.nwapp_wh.bean;

public class SqliteConstant {

    // 0代表false
    public static final String FALSE = "0";
    // 1代表true
    public static final String TRUE = "1";
}
