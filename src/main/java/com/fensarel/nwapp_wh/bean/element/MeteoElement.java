/*
 * Base descriptor holding a name, a java.lang.reflect.Method, a TextCriteria and the
 * colorCardResId int, all set once by the constructor and never changed, since the fields are
 * private and have no setters. AnionElement, AnyTimeMeteoElement and SingleMeteoElement extend it;
 * no argument is checked for null.
 */
package com.fensarel.nwapp_wh.bean.element;

import com.fensarel.nwapp_wh.map.cluster.TextCriteria;

import java.lang.reflect.Method;

public class MeteoElement {
    private String name;
    private Method elementMethod;
    private TextCriteria textCriteria;
    private int colorCardResId;

    public MeteoElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        this.name = name;
        this.elementMethod = elementMethod;
        this.textCriteria = textCriteria;
        this.colorCardResId = colorCardResId;
    }

    public String getName() {
        return name;
    }

    public Method getElementMethod() {
        return elementMethod;
    }

    public TextCriteria getTextCriteria() {
        return textCriteria;
    }

    public int getColorCardResId() {
        return colorCardResId;
    }
}
