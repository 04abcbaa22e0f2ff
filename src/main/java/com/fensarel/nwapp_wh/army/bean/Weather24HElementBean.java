/*
 * Holds the forecast elements for one time session as two parallel string lists of names and
 * values. The sample in the class comment shows how names and values pair up.
 */
package com.fensarel.nwapp_wh.army.bean;

import java.util.List;

public class Weather24HElementBean {
    /**
     * elementname : ["最高气温（℃）","最低气温（℃）","百分之70概率降水量（mm）"]
     * elementvalue : ["17.6","14","0"]
     * timesession : M3
     */

    private String timesession;
    /**
     * Index i of elementname labels index i of elementvalue. Nothing here checks that the two
     * lists have the same length.
     */
    private List<String> elementname;
    private List<String> elementvalue;

    public String getTimesession() {
        return timesession;
    }

    public void setTimesession(String timesession) {
        this.timesession = timesession;
    }

    public List<String> getElementname() {
        return elementname;
    }

    public void setElementname(List<String> elementname) {
        this.elementname = elementname;
    }

    public List<String> getElementvalue() {
        return elementvalue;
    }

    public void setElementvalue(List<String> elementvalue) {
        this.elementvalue = elementvalue;
    }
}
