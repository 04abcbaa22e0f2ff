// Stands in for JPush's CmdMessage (cn.jpush.android.api): see cn.jiguang.api.utils.JCollectionAuth for why.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
