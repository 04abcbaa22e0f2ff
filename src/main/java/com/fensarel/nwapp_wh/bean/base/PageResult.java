/*
 * Generic page wrapper holding an int size and an ArrayList of T items; size is stored apart from
 * the list's own length.
 */
package com.fensarel.nwapp_wh.bean.base;

import java.util.ArrayList;

public class PageResult <T> {
    private int size;
    private ArrayList<T> content;

    public int getSize() {
        return size;
    }

    public ArrayList<T> getContent() {
        return content;
    }
}
