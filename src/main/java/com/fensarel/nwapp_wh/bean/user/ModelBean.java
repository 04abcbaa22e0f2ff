/*
 * A top-level node shaped like ChildrenBean, with ChildrenBean children, a name, a path and a sort
 * value.
 */
package com.fensarel.nwapp_wh.bean.user;

import java.io.Serializable;
import java.util.List;

public class ModelBean implements Serializable {
    private List<ChildrenBean> children;
    private String name;
    private String path;
    private int sort;
    /**
     * The only mutable field, written through setCount; it reads 0 until set.
     */
    private int count;

    public List<ChildrenBean> getChildren() {
        return children;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
