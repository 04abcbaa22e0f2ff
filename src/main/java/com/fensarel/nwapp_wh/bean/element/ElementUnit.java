/*
 * Enum of measurement categories, each pairing a display label and a unit with lowercase key
 * fragments that getByElement matches against element type strings.
 */
package com.fensarel.nwapp_wh.bean.element;

public enum ElementUnit {
    PRE("降水", "mm", "pre"),
    TEM("气温", "℃", "tem", "dpt"),
    PRS("气压", "hPa", "prs"),
    HUM("相对湿度", "%", "hum", "rhu"),
    VIS("能见度", "m", "vis"),
    WIND("风速", "m/s", "win"),
    EVP("蒸发", "mm", "evp"),
    OTHER("雪深", "cm", "other", "snow");

    private final String name;
    private final String unit;
    private final String[] keys;

    ElementUnit(String name, String unit, String... keys) {
        this.name = name;
        this.unit = unit;
        this.keys = keys;
    }

    /** Element types come as "temp", "tempMax", "maxHum", "wind", or as station codes "TEM", "RHU", "DPT", "WIN_S_Max,WIN_D_Max". */
    public static ElementUnit getByElement(String element) {
        if (element == null) {
            return null;
        }
        // Keys are lowercase, so this makes matching case-insensitive; the first constant in
        // declaration order with a contained key wins, e.g. "DPT" becomes "dpt" and resolves to
        // TEM, and unmatched input falls through to null.
        String e = element.toLowerCase();
        for (ElementUnit unit : values()) {
            for (String key : unit.keys) {
                if (e.contains(key)) {
                    return unit;
                }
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
