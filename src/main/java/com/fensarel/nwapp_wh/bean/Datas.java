/*
 * Holds a list of Product under the field name content.
 */
package com.fensarel.nwapp_wh.bean;

import com.fensarel.nwapp_wh.bean.product.Product;
import java.util.List;

public class Datas {
    private List<Product> content;

    public List<Product> getContent() {
        return content;
    }
}
