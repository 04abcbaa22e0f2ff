/*
 * Pairs a display name with one reflective Method and an optional second Method, qMethod, which
 * the two-argument constructor sets to null.
 */
package com.fensarel.nwapp_wh.bean.element;

import java.lang.reflect.Method;

public class MeteoSubElement {
    private String name;
    private Method method;
    private Method qMethod;

    public MeteoSubElement(String name, Method method) {
        this(name, method, null);
    }

    public MeteoSubElement(String name, Method method, Method qMethod) {
        this.name = name;
        this.method = method;
        this.qMethod = qMethod;
    }

    public String getName() {
        return name;
    }

    public Method getMethod() {
        return method;
    }

    /**
     * Returns null for instances built with the two-argument constructor, so check it before
     * invoking.
     */
    public Method getqMethod() {
        return qMethod;
    }

    /** The spinner shows an element by its name. */
    @Override
    public String toString() {
        return name;
    }
}
