/*
 * One product entry that LitePal can store as a table row, because it extends LitePalSupport, and
 * that can go through Java serialization. It carries timing values (dt, filetime, nametime), file
 * fields, a url, an imageUrl and a catalog.
 */
package com.fensarel.nwapp_wh.bean.product;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

public class Product extends LitePalSupport implements Serializable {
    /**
     * Primitive long, so an unset dt reads 0.
     */
    private long dt;
    private String filename;
    private String filetime;
    private String format;
    private String name;
    private String nametime;
    /**
     * setProductId is the only writer of this value in the class.
     */
    private long productId;
    private String url;
    private String catalog;
    private String imageUrl;

    public long getDt() {
        return dt;
    }

    public String getFilename() {
        return filename;
    }

    public String getFiletime() {
        return filetime;
    }

    public String getFormat() {
        return format;
    }

    /**
     * format, name, url, productId and catalog are the only fields with setters.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNametime() {
        return nametime;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * catalog has a setter but no getter in this class.
     */
    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
