/*
 * Holds a catalog and name pair, both read-only and null when unset.
 */
package com.fensarel.nwapp_wh.bean.product;

public class OfflineProduct {
    private String catalog;
    private String name;

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }
}
