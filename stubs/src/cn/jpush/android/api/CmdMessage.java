// Stands in for JPush's CmdMessage (cn.jpush.android.api): see cn.jiguang.api.utils.JCollectionAuth for why. The app's
// receiver only hands it on to the base class, so it has no members.
package cn.jpush.android.api;

public class CmdMessage {
}
