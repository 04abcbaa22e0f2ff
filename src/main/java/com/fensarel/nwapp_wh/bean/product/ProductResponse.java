/*
 * Wraps one PageResult page of Product entries together with a msg string.
 */
package com.fensarel.nwapp_wh.bean.product;

import com.fensarel.nwapp_wh.bean.base.PageResult;

public class ProductResponse {
    private PageResult<Product> data;
    private String msg;

    public PageResult<Product> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
