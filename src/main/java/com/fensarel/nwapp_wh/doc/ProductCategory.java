/*
 * A serializable tree node for a product category, holding a display value, a name, two flags and
 * a list of child nodes. The constructors turn plain strings into leaf children. addChild and
 * setStandAlone return the node itself, so a tree can be built with chained calls.
 */
package com.fensarel.nwapp_wh.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductCategory implements Serializable{

    private String name;
    /**
     * Holds the constructor's parentName argument; this is the text ProductTreeViewHolder
     * displays.
     */
    private String valueName;
    private boolean allContent = false;
    private boolean standAlone = false;
    private List<ProductCategory> children;

    public ProductCategory(String parentName, String name, String... childrenNames) {
        // The short form always sets allContent to false.
        this(false, parentName, name, childrenNames);
    }
    public ProductCategory(boolean allContent, String parentName, String name, String... childrenNames) {
        this.allContent = allContent;
        this.name = name;
        this.valueName = parentName;
        // standAlone starts false here; only setStandAlone changes it.
        this.standAlone = false;
        children = new ArrayList<>(childrenNames.length);
        for (String c : childrenNames) {
            // Each string becomes a child whose name and valueName both equal that string and
            // which has no children. For example, ("P", "p", "x") yields one child with name and
            // valueName "x".
            children.add(new ProductCategory(c, c));
        }
    }

    public ProductCategory addChild(ProductCategory child) {
        children.add(child);
        return this;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getName() {
        return name;
    }

    public List<ProductCategory> getChildren() {
        return children;
    }

    /**
     * Counts direct children only, not deeper descendants.
     */
    public int getChilrenCount() {
        return children.size();
    }

    public boolean isAllContent() {
        return allContent;
    }

    public boolean isStandAlone() {
        return standAlone;
    }

    public ProductCategory setStandAlone(boolean standAlone) {
        this.standAlone = standAlone;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }
}
