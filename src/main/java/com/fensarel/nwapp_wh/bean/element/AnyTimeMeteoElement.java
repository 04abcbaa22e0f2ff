/*
 * MeteoElement subtype that adds a type string and exposes the inherited name a second time as the
 * request name.
 */
package com.fensarel.nwapp_wh.bean.element;

import com.fensarel.nwapp_wh.map.cluster.TextCriteria;

import java.lang.reflect.Method;

public class AnyTimeMeteoElement extends MeteoElement {
    private String type;

    /**
     * The request name also becomes the type, so new AnyTimeMeteoElement("pre", m, c, id) gives
     * getRequestName() and getType() both equal to "pre".
     */
    public AnyTimeMeteoElement(String requestName, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        this(requestName, requestName, elementMethod, textCriteria, colorCardResId);
    }

    public AnyTimeMeteoElement(String requestName, String type, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        super(requestName, elementMethod, textCriteria, colorCardResId);
        this.type = type;
    }

    /**
     * Alias for the inherited getName(); no separate field backs it.
     */
    public String getRequestName() {
        return getName();
    }

    public String getType() {
        return type;
    }
}
