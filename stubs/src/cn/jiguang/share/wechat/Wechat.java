// Stands in for JShare's Wechat platform (cn.jiguang.share.wechat), which no registry here serves.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
