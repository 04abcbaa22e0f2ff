/*
 * Holds one public list of Strings, phone, which stays null until assigned.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class TestPhone {


    public List<String> phone;
}
