/*
 * Holds one page of a listing: three int values and a list of PrgInfo entries, each of which in
 * turn carries a list of PrgDetail, giving three levels of nesting.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class DemandContentList {

    private int pageid;
    /**
     * prgcount is stored on its own, and nothing here ties it to the size of prginfo.
     */
    private int prgcount;
    private int success;
    private List<PrgInfo> prginfo;

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getPrgcount() {
        return prgcount;
    }

    public void setPrgcount(int prgcount) {
        this.prgcount = prgcount;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<PrgInfo> getPrginfo() {
        return prginfo;
    }

    public void setPrginfo(List<PrgInfo> prginfo) {
        this.prginfo = prginfo;
    }

}
