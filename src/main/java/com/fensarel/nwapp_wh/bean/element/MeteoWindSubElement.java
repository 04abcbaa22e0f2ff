/*
 * Like MeteoSubElement but holding two reflective Methods, speedMethod and directionMethod, each
 * with its own q Method; the only constructor takes the name and all four Methods at once.
 */
package com.fensarel.nwapp_wh.bean.element;

import java.lang.reflect.Method;

public class MeteoWindSubElement {
    private String name;
    private Method speedMethod;
    private Method directionMethod;
    private Method sQMethod;
    private Method dQMethod;

    /**
     * No shorter overload exists and nothing checks for null, so a caller without q Methods passes
     * null for sQMethod and dQMethod and must then check the getters' results before invoking
     * them.
     */
    public MeteoWindSubElement(String name, Method speedMethod, Method directionMethod, Method sQMethod, Method dQMethod) {
        this.name = name;
        this.speedMethod = speedMethod;
        this.directionMethod = directionMethod;
        this.sQMethod = sQMethod;
        this.dQMethod = dQMethod;
    }

    public String getName() {
        return name;
    }

    public Method getSpeedMethod() {
        return speedMethod;
    }

    public Method getDirectionMethod() {
        return directionMethod;
    }

    public Method getsQMethod() {
        return sQMethod;
    }

    public Method getdQMethod() {
        return dQMethod;
    }

    /** The spinner shows an element by its name. */
    @Override
    public String toString() {
        return name;
    }
}
