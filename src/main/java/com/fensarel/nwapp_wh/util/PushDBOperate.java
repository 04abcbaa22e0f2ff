/*
 * Stores push messages in a LitePal database behind one lazily created instance. Rows are matched
 * by the pushid column for de-duplication, updates and deletes. Counting by pushid is what lets
 * saveMessage skip a message that has already been stored.
 */
package com.fensarel.nwapp_wh.util;

import com.fensarel.nwapp_wh.bean.push.PushMsg;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class PushDBOperate {
    private static PushDBOperate pushDBOperate;
    /**
     * Connector.getDatabase opens or creates the LitePal database, so the tables exist before any
     * query.
     */
    private PushDBOperate() {
        Connector.getDatabase();
    }

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized PushDBOperate getInstance() {
        if (pushDBOperate == null) {
            pushDBOperate = new PushDBOperate();
        }
        return pushDBOperate;
    }

    public boolean saveMessage(PushMsg customerName) {
        // A message is saved only when no row with its pushid exists yet. It returns false for
        // null input or a duplicate.
        if (customerName != null && PushDBOperate.getInstance().queryMessages("" + customerName.getPushId()) == 0) {
            customerName.save();
            return true;
        }
        return false;
    }

    public void updateCustomerSwitch(PushMsg customerName) {//根据pushId更新消息数据
        if (customerName != null) {
            // Writes this object's values into every row whose pushid matches.
            customerName.updateAll("pushid = ?", "" + customerName.getPushId());
        }
    }

    /**
     * 更新消息
     * @param customerName
     * @param emp 条件 "read = ?" 的参数值
     */
    public void updateMessage(PushMsg customerName,String emp) {
        if (customerName != null) {
            // The condition selects rows by their read value, not by pushid, so every row whose
            // read equals emp is updated.
            customerName.updateAll("read = ?",emp);
        }
    }

    public List<PushMsg> loadPushMessages() {
        return LitePal.findAll(PushMsg.class);
    }

    public void deleteCustomerSwitch(PushMsg customerSwitch) {//根据pushId删除消息数据
        if (customerSwitch != null) {
            LitePal.deleteAll(PushMsg.class, "pushid = ?" , ""+customerSwitch.getPushId());
        }
    }

    /**
     * 统计指定pushid的消息个数
     * @return
     */
    public int queryMessages(String id) {
        return LitePal.where("pushid = ?",id).count(PushMsg.class);
    }

    /**
     * 获取数据库中数据总个数
     * 统计消息个数
     * @return
     */
    public int queryMessages() {
        return LitePal.count(PushMsg.class);
    }
}
