package com.fensarel.nwapp_wh.live.traffic.label;

/**
 * One legend entry of a chart: the series name and its colour.
 */
public class Label {
    private String name;
    private int color;

    public Label(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
