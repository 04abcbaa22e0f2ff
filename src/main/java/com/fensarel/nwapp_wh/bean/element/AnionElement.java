/*
 * MeteoElement subtype that adds no fields or behavior; its only constructor passes all four
 * arguments unchanged to the MeteoElement constructor.
 */
package com.fensarel.nwapp_wh.bean.element;

import com.fensarel.nwapp_wh.map.cluster.TextCriteria;

import java.lang.reflect.Method;

public class AnionElement extends MeteoElement {

    public AnionElement(String name, Method elementMethod, TextCriteria textCriteria, int colorCardResId) {
        super(name, elementMethod, textCriteria, colorCardResId);
    }
}
