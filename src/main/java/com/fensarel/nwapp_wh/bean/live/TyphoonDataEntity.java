package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Holds one timestamped record with String name and identifier fields, a Double position and prs,
 * an Integer validtime, and many Double values grouped by suffix. It has only getters, with no
 * setters or logic. Every numeric field is a wrapper, so any of them can be null, and callers must
 * check before unboxing.
 */
public class TyphoonDataEntity implements Serializable {
    private String bulCenter;
    private String datetime;
    private Double lat;
    private Double lon;
    private Double modirFuture;
    private Double mospeedFutrue;
    private String numInati;
    private Double prs;
    /**
     * The twelve radiuBear fields form a grid of four Bear numbers (1 to 4) by three WingA
     * suffixes (7, 10, 12). For example, radiuBear2WingA10 sits at Bear 2 and WingA 10.
     */
    private Double radiuBear1WingA10;
    private Double radiuBear1WingA12;
    private Double radiuBear1WingA7;
    private Double radiuBear2WingA10;
    private Double radiuBear2WingA12;
    private Double radiuBear2WingA7;
    private Double radiuBear3WingA10;
    private Double radiuBear3WingA12;
    private Double radiuBear3WingA7;
    private Double radiuBear4WingA10;
    private Double radiuBear4WingA12;
    private Double radiuBear4WingA7;
    private String typhName;
    /**
     * validtime is the only Integer field. Like the Doubles, it reads null when absent, so
     * unboxing it to an int without a check throws a NullPointerException.
     */
    private Integer validtime;
    private Double winSContiMax;
    /**
     * wingA7Bear1 to wingA7Bear4 repeat the Bear 1 to 4 numbering for WingA7 only. They are fields
     * distinct from radiuBear1WingA7 to radiuBear4WingA7.
     */
    private Double wingA7Bear1;
    private Double wingA7Bear2;
    private Double wingA7Bear3;
    private Double wingA7Bear4;

    public String getBulCenter() {
        return bulCenter;
    }

    public String getDatetime() {
        return datetime;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Double getModirFuture() {
        return modirFuture;
    }

    public Double getMospeedFutrue() {
        return mospeedFutrue;
    }

    public String getNumInati() {
        return numInati;
    }

    public Double getPrs() {
        return prs;
    }

    /**
     * The getters follow field order, so the grid reads Bear 1 through 4, each in the order A10,
     * A12, then A7.
     */
    public Double getRadiuBear1WingA10() {
        return radiuBear1WingA10;
    }

    public Double getRadiuBear1WingA12() {
        return radiuBear1WingA12;
    }

    public Double getRadiuBear1WingA7() {
        return radiuBear1WingA7;
    }

    public Double getRadiuBear2WingA10() {
        return radiuBear2WingA10;
    }

    public Double getRadiuBear2WingA12() {
        return radiuBear2WingA12;
    }

    public Double getRadiuBear2WingA7() {
        return radiuBear2WingA7;
    }

    public Double getRadiuBear3WingA10() {
        return radiuBear3WingA10;
    }

    public Double getRadiuBear3WingA12() {
        return radiuBear3WingA12;
    }

    public Double getRadiuBear3WingA7() {
        return radiuBear3WingA7;
    }

    public Double getRadiuBear4WingA10() {
        return radiuBear4WingA10;
    }

    public Double getRadiuBear4WingA12() {
        return radiuBear4WingA12;
    }

    public Double getRadiuBear4WingA7() {
        return radiuBear4WingA7;
    }

    public String getTyphName() {
        return typhName;
    }

    public Integer getValidtime() {
        return validtime;
    }

    public Double getWinSContiMax() {
        return winSContiMax;
    }

    public Double getWingA7Bear1() {
        return wingA7Bear1;
    }

    public Double getWingA7Bear2() {
        return wingA7Bear2;
    }

    public Double getWingA7Bear3() {
        return wingA7Bear3;
    }

    public Double getWingA7Bear4() {
        return wingA7Bear4;
    }
}
