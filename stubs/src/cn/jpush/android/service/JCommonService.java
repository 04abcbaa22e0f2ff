// Stands in for JCore's JCommonService (cn.jpush.android.service): see cn.jiguang.api.utils.JCollectionAuth for why.
// The app declares a subclass as the SDK's service; with no SDK behind it there is nothing to bind to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
