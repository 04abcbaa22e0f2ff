/*
 * Holds one PrgInfo entry of DemandContentList: nine scalar fields and a prgdetail list of
 * PrgDetail, each with a getter and setter.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class PrgInfo {

    private int prggid;
    /**
     * createtime is a long while issuetime is an int, so the two cannot hold the same range of
     * values.
     */
    private long createtime;
    private String prgalias;
    private String prgdesc;
    private int issuetime;
    /**
     * prgstate is a bare int; no allowed values are checked here.
     */
    private int prgstate;
    /**
     * prgallduration and prgallsize are stored as given; they are not summed from the prgduration
     * and prgsize of the prgdetail entries, so they can differ from those totals.
     */
    private int prgallduration;
    private String streamjsonpath;
    private int prgallsize;
    private List<PrgDetail> prgdetail;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getIssuetime() {
        return issuetime;
    }

    public void setIssuetime(int issuetime) {
        this.issuetime = issuetime;
    }

    public String getPrgalias() {
        return prgalias;
    }

    public void setPrgalias(String prgalias) {
        this.prgalias = prgalias;
    }

    public int getPrgallduration() {
        return prgallduration;
    }

    public void setPrgallduration(int prgallduration) {
        this.prgallduration = prgallduration;
    }

    public int getPrgallsize() {
        return prgallsize;
    }

    public void setPrgallsize(int prgallsize) {
        this.prgallsize = prgallsize;
    }

    public String getPrgdesc() {
        return prgdesc;
    }

    public void setPrgdesc(String prgdesc) {
        this.prgdesc = prgdesc;
    }

    public int getPrggid() {
        return prggid;
    }

    public void setPrggid(int prggid) {
        this.prggid = prggid;
    }

    public int getPrgstate() {
        return prgstate;
    }

    public void setPrgstate(int prgstate) {
        this.prgstate = prgstate;
    }

    public String getStreamjsonpath() {
        return streamjsonpath;
    }

    public void setStreamjsonpath(String streamjsonpath) {
        this.streamjsonpath = streamjsonpath;
    }

    /**
     * Returns the stored list itself, or null if setPrgdetail was never called.
     */
    public List<PrgDetail> getPrgdetail() {
        return prgdetail;
    }

    public void setPrgdetail(List<PrgDetail> prgdetail) {
        this.prgdetail = prgdetail;
    }

}
