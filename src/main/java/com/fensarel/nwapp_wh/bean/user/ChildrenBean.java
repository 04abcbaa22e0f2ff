/*
 * A tree node with icon, name, path and sort values. children holds nested nodes of the same type,
 * so the tree can go to any depth.
 */
package com.fensarel.nwapp_wh.bean.user;

import java.io.Serializable;
import java.util.List;

public class ChildrenBean implements Serializable {
    private String icon;
    private String name;
    private String path;
    private int sort;
    /**
     * null, not empty, on a fresh node, so code that walks the tree must check it before
     * recursing.
     */
    private List<ChildrenBean> children;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getSort() {
        return sort;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }
}
