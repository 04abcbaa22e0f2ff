/*
 * Holds one page of a room listing: pageid and roomcount, a success int, and a list of
 * RoomstateBean entries. RoomstateBean is a static nested class, so it can be created on its own
 * without an enclosing LiveContentList, and it has a getter and setter for each of its twelve
 * fields.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class LiveContentList {

    private int pageid;
    /**
     * roomcount is kept as its own value; nothing in the class compares it with the length of
     * roomstate, so the two can disagree.
     */
    private int roomcount;
    /**
     * success is an int, not a boolean, and reads 0 when it was never set.
     */
    private int success;
    private List<RoomstateBean> roomstate;

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getRoomcount() {
        return roomcount;
    }

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<RoomstateBean> getRoomstate() {
        return roomstate;
    }

    public void setRoomstate(List<RoomstateBean> roomstate) {
        this.roomstate = roomstate;
    }

    public static class RoomstateBean {

        /**
         * createtime is a long while the other numeric fields here are int, so it can hold values
         * beyond 2147483647 without overflow.
         */
        private long createtime;
        private int elapse;
        /**
         * ip is an int here but a long in PrgDetail; a long above 2147483647 can only be stored
         * here through a cast, which drops its high bits.
         */
        private int ip;
        private String lcastpoint;
        private String livesnapshotpath;
        private int livestatnum;
        private String livestreampath;
        private String mte164;
        /**
         * prgid has the same name and int type as PrgDetail's prgid, but no code in this class
         * links a room to a PrgDetail.
         */
        private int prgid;
        private int roomid;
        private String roomname;
        private String userdomainmoid;

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getElapse() {
            return elapse;
        }

        public void setElapse(int elapse) {
            this.elapse = elapse;
        }

        public int getIp() {
            return ip;
        }

        public void setIp(int ip) {
            this.ip = ip;
        }

        public String getLcastpoint() {
            return lcastpoint;
        }

        public void setLcastpoint(String lcastpoint) {
            this.lcastpoint = lcastpoint;
        }

        public String getLivesnapshotpath() {
            return livesnapshotpath;
        }

        public void setLivesnapshotpath(String livesnapshotpath) {
            this.livesnapshotpath = livesnapshotpath;
        }

        public int getLivestatnum() {
            return livestatnum;
        }

        public void setLivestatnum(int livestatnum) {
            this.livestatnum = livestatnum;
        }

        public String getLivestreampath() {
            return livestreampath;
        }

        public void setLivestreampath(String livestreampath) {
            this.livestreampath = livestreampath;
        }

        public String getMte164() {
            return mte164;
        }

        public void setMte164(String mte164) {
            this.mte164 = mte164;
        }

        public int getPrgid() {
            return prgid;
        }

        public void setPrgid(int prgid) {
            this.prgid = prgid;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getUserdomainmoid() {
            return userdomainmoid;
        }

        public void setUserdomainmoid(String userdomainmoid) {
            this.userdomainmoid = userdomainmoid;
        }
    }
}
