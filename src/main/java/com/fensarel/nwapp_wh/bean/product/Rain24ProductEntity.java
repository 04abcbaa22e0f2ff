/*
 * Holds a content list of Rain24Product items, which is null on a fresh instance.
 */
package com.fensarel.nwapp_wh.bean.product;

import java.util.List;

public class Rain24ProductEntity {
    private List<Rain24Product> content;

    public List<Rain24Product> getContent() {
        return content;
    }
}
