/*
 * Holds one record of nineteen String values, a Datetime plus eighteen others, each with a plain
 * getter that returns the stored reference and a setter that replaces it. No value is parsed,
 * converted, checked or derived, so numbers stay as text and a field that was never set reads back
 * as null.
 */
package com.fensarel.nwapp_wh.bean;

public class AutoStationPreSumBean {
    /**
     * Every field is a String, including ones whose content may be numeric, so a caller that needs
     * arithmetic must parse the text itself and handle null or malformed values.
     */
    private String Datetime;
    private String PRE;
    private String Q_PRE;
    private String TEM;
    private String PRS;
    private String RHU;
    private String DPT;
    private String VIS_HOR_1MI;
    private String VIS_Min;
    private String WIN_S_Avg_2mi;
    private String WIN_D_Avg_2mi;
    private String WIN_S_Avg_10mi;
    private String WIN_D_Avg_10mi;
    private String WIN_S_Max;
    private String WIN_D_Max;
    private String WIN_S_INST;
    private String WIN_D_INST;
    private String WIN_S_Inst_Max;
    private String WIN_D_Inst_Max;

    public String getDatetime() {
        return Datetime;
    }

    /**
     * The parameter is spelled datetime and the field Datetime, and Java names are case-sensitive,
     * so the bare assignment reaches the field without this. If the parameter were renamed to
     * Datetime, it would shadow the field and the assignment would only write the parameter back
     * to itself.
     */
    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getPRE() {
        return PRE;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * value would be assigned to the parameter and lost.
     */
    public void setPRE(String PRE) {
        this.PRE = PRE;
    }

    public String getQ_PRE() {
        return Q_PRE;
    }

    /**
     * Same pattern as setDatetime: q_PRE differs from Q_PRE only in the case of its first letter,
     * which is enough for the unqualified name to refer to the field.
     */
    public void setQ_PRE(String q_PRE) {
        Q_PRE = q_PRE;
    }

    public String getTEM() {
        return TEM;
    }

    public void setTEM(String TEM) {
        this.TEM = TEM;
    }

    public String getPRS() {
        return PRS;
    }

    public void setPRS(String PRS) {
        this.PRS = PRS;
    }

    public String getRHU() {
        return RHU;
    }

    public void setRHU(String RHU) {
        this.RHU = RHU;
    }

    public String getDPT() {
        return DPT;
    }

    public void setDPT(String DPT) {
        this.DPT = DPT;
    }

    public String getVIS_HOR_1MI() {
        return VIS_HOR_1MI;
    }

    public void setVIS_HOR_1MI(String VIS_HOR_1MI) {
        this.VIS_HOR_1MI = VIS_HOR_1MI;
    }

    public String getVIS_Min() {
        return VIS_Min;
    }

    public void setVIS_Min(String VIS_Min) {
        this.VIS_Min = VIS_Min;
    }

    public String getWIN_S_Avg_2mi() {
        return WIN_S_Avg_2mi;
    }

    public void setWIN_S_Avg_2mi(String WIN_S_Avg_2mi) {
        this.WIN_S_Avg_2mi = WIN_S_Avg_2mi;
    }

    public String getWIN_D_Avg_2mi() {
        return WIN_D_Avg_2mi;
    }

    public void setWIN_D_Avg_2mi(String WIN_D_Avg_2mi) {
        this.WIN_D_Avg_2mi = WIN_D_Avg_2mi;
    }

    public String getWIN_S_Avg_10mi() {
        return WIN_S_Avg_10mi;
    }

    public void setWIN_S_Avg_10mi(String WIN_S_Avg_10mi) {
        this.WIN_S_Avg_10mi = WIN_S_Avg_10mi;
    }

    public String getWIN_D_Avg_10mi() {
        return WIN_D_Avg_10mi;
    }

    public void setWIN_D_Avg_10mi(String WIN_D_Avg_10mi) {
        this.WIN_D_Avg_10mi = WIN_D_Avg_10mi;
    }

    public String getWIN_S_Max() {
        return WIN_S_Max;
    }

    public void setWIN_S_Max(String WIN_S_Max) {
        this.WIN_S_Max = WIN_S_Max;
    }

    public String getWIN_D_Max() {
        return WIN_D_Max;
    }

    public void setWIN_D_Max(String WIN_D_Max) {
        this.WIN_D_Max = WIN_D_Max;
    }

    public String getWIN_S_INST() {
        return WIN_S_INST;
    }

    public void setWIN_S_INST(String WIN_S_INST) {
        this.WIN_S_INST = WIN_S_INST;
    }

    public String getWIN_D_INST() {
        return WIN_D_INST;
    }

    public void setWIN_D_INST(String WIN_D_INST) {
        this.WIN_D_INST = WIN_D_INST;
    }

    public String getWIN_S_Inst_Max() {
        return WIN_S_Inst_Max;
    }

    public void setWIN_S_Inst_Max(String WIN_S_Inst_Max) {
        this.WIN_S_Inst_Max = WIN_S_Inst_Max;
    }

    public String getWIN_D_Inst_Max() {
        return WIN_D_Inst_Max;
    }

    public void setWIN_D_Inst_Max(String WIN_D_Inst_Max) {
        this.WIN_D_Inst_Max = WIN_D_Inst_Max;
    }
}
