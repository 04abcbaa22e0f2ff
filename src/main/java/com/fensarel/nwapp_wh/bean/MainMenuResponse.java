/*
 * Holds a menu reply whose resultData is a two-level tree: top entries carry lists of Child, and
 * Child has no children of its own.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class MainMenuResponse {
    private String resultCode;
    private String resultMsg;
    private boolean success;
    public List<Data> resultData;


    /**
     * Within this class, Data names this nested type, which shadows the package's own Data class.
     */
    public static class Data {

        public Object createTime;
        public String icon;
        public int id;
        public String name;
        public String path;
        public double pid;
        public double sort;
        public List<Child> children;

        public static class Child {
            public Object createTime;
            public String icon;
            public int id;
            public String name;
            public String path;
            public double pid;
            public double sort;

        }
    }
}
