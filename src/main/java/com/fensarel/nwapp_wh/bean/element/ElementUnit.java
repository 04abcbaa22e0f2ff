package com.fensarel.nwapp_wh.bean.element;

public enum ElementUnit {
    PRE("pre", "降水", "mm"),
    TEM("tem", "气温", "℃"),
    PRS("prs", "气压", "hPa"),
    HUM("hum", "相对湿度", "%"),
    VIS("vis", "能见度", "m"),
    WIND("win", "风速", "m/s"),
    OTHER("other", "雪深", "cm");

    private final String key;
    private final String name;
    private final String unit;

    ElementUnit(String key, String name, String unit) {
        this.key = key;
        this.name = name;
        this.unit = unit;
    }

    /** Matches element types such as "temp", "tempMax", "maxHum", "wind" by their key. */
    public static ElementUnit getByElement(String element) {
        if (element == null) {
            return null;
        }
        String e = element.toLowerCase();
        for (ElementUnit unit : values()) {
            if (e.contains(unit.key)) {
                return unit;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
