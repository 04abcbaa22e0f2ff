/*
 * Holds one entry of PrgInfo's prgdetail list in fifteen private fields, each with a getter and
 * setter: six Strings, seven ints, the long ip and the wildcard list prgtab.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class PrgDetail {

    private String covername;
    private String coverpath;
    private int downloadnum;
    /**
     * ip is a long here, while LiveContentList.RoomstateBean declares ip as an int.
     */
    private long ip;
    private String presenter;
    private int prgduration;
    private int prggindex;
    private int prgid;
    private String prgname;
    /**
     * prgsize is an int, so it cannot hold a value above 2147483647; PrgInfo's prgallsize is an
     * int as well.
     */
    private int prgsize;
    private String prgtype;
    /**
     * prgvideostreamcount is a plain stored int; it is not computed from any list in this class.
     */
    private int prgvideostreamcount;
    private String relativepath;
    private int vodnum;
    /**
     * prgtab is a List<?>, so its elements come back as Object and must be cast, and nothing but
     * null can be added through this reference type.
     */
    private List<?> prgtab;

    public String getCovername() {
        return covername;
    }

    public void setCovername(String covername) {
        this.covername = covername;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public int getDownloadnum() {
        return downloadnum;
    }

    public void setDownloadnum(int downloadnum) {
        this.downloadnum = downloadnum;
    }

    public long getIp() {
        return ip;
    }

    public void setIp(long ip) {
        this.ip = ip;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public int getPrgduration() {
        return prgduration;
    }

    public void setPrgduration(int prgduration) {
        this.prgduration = prgduration;
    }

    public int getPrggindex() {
        return prggindex;
    }

    public void setPrggindex(int prggindex) {
        this.prggindex = prggindex;
    }

    public int getPrgid() {
        return prgid;
    }

    public void setPrgid(int prgid) {
        this.prgid = prgid;
    }

    public String getPrgname() {
        return prgname;
    }

    public void setPrgname(String prgname) {
        this.prgname = prgname;
    }

    public int getPrgsize() {
        return prgsize;
    }

    public void setPrgsize(int prgsize) {
        this.prgsize = prgsize;
    }

    public String getPrgtype() {
        return prgtype;
    }

    public void setPrgtype(String prgtype) {
        this.prgtype = prgtype;
    }

    public int getPrgvideostreamcount() {
        return prgvideostreamcount;
    }

    public void setPrgvideostreamcount(int prgvideostreamcount) {
        this.prgvideostreamcount = prgvideostreamcount;
    }

    public String getRelativepath() {
        return relativepath;
    }

    public void setRelativepath(String relativepath) {
        this.relativepath = relativepath;
    }

    public int getVodnum() {
        return vodnum;
    }

    public void setVodnum(int vodnum) {
        this.vodnum = vodnum;
    }

    public List<?> getPrgtab() {
        return prgtab;
    }

    /**
     * Accepts a list of any element type and stores the reference, so later changes to that list
     * show through getPrgtab.
     */
    public void setPrgtab(List<?> prgtab) {
        this.prgtab = prgtab;
    }
}
