/*
 * Handles JPush notification broadcasts. When a notification arrives, it stores the message in
 * LitePal, stores a linked Product too when the payload type is "product", and posts a "new"
 * EventBus event. When a notification is opened, it marks the stored message read, fetches the
 * product detail by message id, starts the matching product screen, and then posts "read". The
 * arrival step has to run first, because the open step only acts on a message it finds saved under
 * the same push id. getProduct maps a product name to its activity through a lazily built static
 * map.
 */
package com.fensarel.nwapp_wh.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.push.PushMsg;
import com.fensarel.nwapp_wh.bean.push.PushResponse;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.user.message.MessageEvent;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any failure in either branch is caught below and only logged, such as missing extras, a
        // message id that cannot be parsed, or a null action reaching the switch.
        try {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String ALERT = bundle.getString("cn.jpush.android.ALERT");

            switch (action) {
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED"://通知到达时执行
                    // The extra holds JSON, and its type field decides whether a Product is stored
                    // as well.
                    PushResponse pushResponse = RetrofitUtil.convert(extra, PushResponse.class);

                    String msgId = bundle.getString("cn.jpush.android.MSG_ID");

                    PushMsg pushMsg = new PushMsg();
                    // The JPush message id becomes the key the open branch later searches by;
                    // Long.parseLong throws if the id is absent or not numeric.
                    pushMsg.setPushId(Long.parseLong(msgId));
                    pushMsg.setTime(System.currentTimeMillis());
                    pushMsg.setTitle(title);
                    pushMsg.setAlert(ALERT);
                    pushMsg.setType(pushResponse.getType());
                    if ("product".equals(pushResponse.getType())) {
                        Product product = RetrofitUtil.convert(pushResponse.getData(), Product.class);
                        // The product reuses the message id as its own id, and refId then ties the
                        // stored message to that product.
                        product.setProductId(Long.parseLong(msgId));
                        product.setName("应急响应");
                        product.setCatalog("应急响应");
                        pushMsg.setRefId(product.getProductId());
                        product.save();

                    }
                    pushMsg.setShow(true);
                    pushMsg.save();
                    LitePal.order("time desc").find(PushMsg.class);
                    // MessageEvent listeners are notified only after the message has been saved.
                    EventBus.getDefault().post(new MessageEvent("new"));
                    break;

                case "cn.jpush.android.intent.NOTIFICATION_OPENED": {//通知打开时执行
                    final PushResponse openedResponse = RetrofitUtil.convert(extra, PushResponse.class);
                    msgId = bundle.getString("cn.jpush.android.MSG_ID");
                    long openedId = Long.parseLong(msgId);
                    // Finds the message saved on arrival; if it was never stored, nothing is
                    // marked or opened, but the read event below still fires.
                    final PushMsg push = LitePal.where("pushId = ?", String.valueOf(openedId)).findFirst(PushMsg.class);
                    if (null != push) {
                        push.setRead(true);
                        push.save();
                        String type = push.getType();
                        long pushId = push.getPushId();

                        if ("product".equals(type)) {
                            // The product is parsed again from this notification's extra, and only
                            // its fixed name is used afterwards to choose the screen.
                            final Product product = RetrofitUtil.convert(openedResponse.getData(), Product.class);
                            product.setProductId(openedId);
                            product.setName("应急响应");
                            product.setCatalog("应急响应");
                            getProduct(product.getName());
                            // Runs asynchronously, so the callback fires after onReceive has
                            // returned and uses the captured context.
                            Services.getDocumentService().getDetailProduct(pushId).enqueue(new DefaultCallBack<Product>() {
                                @Override
                                protected void onSuccess(Product productDetail) {
                                    if (productDetail != null) {
                                        String filenamename = productDetail.getFilename();
                                        Class<? extends ProductBaseActivity> productActivity = getProduct(product.getName());
                                        if (productActivity != null) {
                                            Intent infoIntent = new Intent(context, productActivity);
                                            infoIntent.putExtra("default_filename", filenamename);
                                            // Needed because the context comes from a broadcast
                                            // receiver rather than an activity.
                                            infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(infoIntent);
                                        }
                                    }
                                }

                            });
                        }
                    }
                    EventBus.getDefault().post(new MessageEvent("read"));
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions from the synchronous steps are logged to Bugly and swallowed, so they do
            // not propagate out of onReceive.
            BuglyLog.d("应急响应", e.getMessage());
        }
    }

    private static Map<String, Class<? extends ProductBaseActivity>> productMap;

    /**
     * Fills the static map on the first call; it returns null for any name other than the single
     * registered one, and callers check for null before starting an activity.
     */
    public static Class<? extends ProductBaseActivity> getProduct(String name) {
        if (productMap == null) {
            productMap = new HashMap<>();
            productMap.put("应急响应", UrgentResponseActivity.class);
        }
        return productMap.get(name);
    }

}
