// Stands in for JShare's PlatformConfig (cn.jiguang.share.android.api), which no registry here serves: the app ids per platform.
package cn.jiguang.share.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformConfig {
    final Map<String, String[]> platforms = new LinkedHashMap<>();

    public PlatformConfig setWechat(String appId, String appSecret) {
        platforms.put("Wechat", new String[]{appId, appSecret});
        return this;
    }

    public PlatformConfig setQQ(String appId, String appKey) {
        platforms.put("QQ", new String[]{appId, appKey});
        return this;
    }
}
