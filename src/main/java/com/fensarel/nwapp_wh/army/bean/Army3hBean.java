/*
 * Serializable record for one issued product: add, issue and prediction times, an ID, a title, and
 * paths to JPG, PDF, SWF and Word files. Being Serializable lets a List of these travel as an
 * Intent extra, which is how Army3hActivity receives its rows. The getters and setters store and
 * return values unchanged, with no checking or conversion.
 */
package com.fensarel.nwapp_wh.army.bean;

import java.io.Serializable;

public class Army3hBean implements Serializable {

    /**
     * 添加时间
     */
    private String ADDTIME;
    /**
     * ID
     */
    private int ID;
    /**
     * 发布时间
     */
    private String ISSUETIME;
    /**
     * JPG文件路径
     */
    private String JPGFILEPATH;
    /**
     * PDF文件路径
     */
    private String PDFFILEPATH;
    /**
     * 预报时间
     */
    private String PREDICTIONTIME;
    /**
     * swf文件路径
     */
    private String SWFFILEPATH;

    private String TITLE;

    private String WORDFILEPATH;

    public String getADDTIME() {
        return ADDTIME;
    }

    public void setADDTIME(String ADDTIME) {
        this.ADDTIME = ADDTIME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Army3hActivity shows this value as the text of each list row.
     */
    public String getISSUETIME() {
        return ISSUETIME;
    }

    public void setISSUETIME(String ISSUETIME) {
        this.ISSUETIME = ISSUETIME;
    }

    public String getJPGFILEPATH() {
        return JPGFILEPATH;
    }

    public void setJPGFILEPATH(String JPGFILEPATH) {
        this.JPGFILEPATH = JPGFILEPATH;
    }

    /**
     * Army3hActivity passes this value as the "path" extra when it opens PdfActivity.
     */
    public String getPDFFILEPATH() {
        return PDFFILEPATH;
    }

    public void setPDFFILEPATH(String PDFFILEPATH) {
        this.PDFFILEPATH = PDFFILEPATH;
    }

    public String getPREDICTIONTIME() {
        return PREDICTIONTIME;
    }

    public void setPREDICTIONTIME(String PREDICTIONTIME) {
        this.PREDICTIONTIME = PREDICTIONTIME;
    }

    public String getSWFFILEPATH() {
        return SWFFILEPATH;
    }

    public void setSWFFILEPATH(String SWFFILEPATH) {
        this.SWFFILEPATH = SWFFILEPATH;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getWORDFILEPATH() {
        return WORDFILEPATH;
    }

    public void setWORDFILEPATH(String WORDFILEPATH) {
        this.WORDFILEPATH = WORDFILEPATH;
    }

}
