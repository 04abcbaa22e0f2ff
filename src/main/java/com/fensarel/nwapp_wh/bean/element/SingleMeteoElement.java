/*
 * MeteoElement subtype that also carries two lists of MeteoSubElement, one named for hours and one
 * for minutes; the constructor stores the caller's list references as given, so later changes to
 * those lists show through the getters.
 */
package com.fensarel.nwapp_wh.bean.element;

import com.fensarel.nwapp_wh.map.cluster.TextCriteria;

import java.lang.reflect.Method;
import java.util.List;

public class SingleMeteoElement extends MeteoElement {
    private List<MeteoSubElement> subHourElements;
    private List<MeteoSubElement> subMinuteElements;

    /**
     * Argument order differs from the superclass: the two lists come between elementMethod and
     * textCriteria. Nothing checks either list for null.
     */
    public SingleMeteoElement(String name, Method elementMethod, List<MeteoSubElement> subHourElements,
                              List<MeteoSubElement> subMinuteElements, TextCriteria textCriteria, int colorCardResId) {
        super(name, elementMethod, textCriteria, colorCardResId);
        this.subHourElements = subHourElements;
        this.subMinuteElements = subMinuteElements;
    }

    public List<MeteoSubElement> getSubHourElements() {
        return subHourElements;
    }

    public List<MeteoSubElement> getSubMinuteElements() {
        return subMinuteElements;
    }
}
