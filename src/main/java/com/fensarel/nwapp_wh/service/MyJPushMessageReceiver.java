/*
 * Routes a tapped JPush notification to a screen, based on the login state and the JSON extras.
 * Logged-out users get the main screen. Payloads of the type checked first open the metro warning
 * detail. Anything else opens the decision-service product screen, positioned on the matching
 * child module. If parsing or routing fails, it falls back to the warning detail screen carrying
 * only the push flag, and the other overrides just delegate to JPushMessageReceiver.
 */
package com.fensarel.nwapp_wh.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.forecast.MetroWarnDetailActivity;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.wh.WHCommonProductNewActivity;

import java.util.List;

import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private ActionListener listener;
    public interface ActionListener{
        void receive(Context context,String resultByte);
    }
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        Log.e("test", "onNotifyMessageOpened"+message.toString());
        String extra = message.notificationExtras;
        try {
            // Extras that are null or not valid JSON throw here and lead to the fallback in the
            // catch block.
            JSONObject jsonObject = new JSONObject(extra);
            Log.e("test", "jsonObject"+jsonObject.toString());
            //判断登录，未登录时打开主界面
            if(SpUtil.isLogin(context)==false){
                context.startActivity(new Intent(context, MainActivity_HD.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else if(jsonObject.getString("type").equals("预警信号")){
                Intent intent = new Intent(context, MetroWarnDetailActivity.class);
                // Gson converts the data field into MetroWarnReponse, which is passed whole as the
                // extra.
                intent.putExtra("metroData", new Gson().fromJson(jsonObject.getString("data"), MetroWarnReponse.class));
                intent.putExtra("push", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {


                Product data = new Gson().fromJson(jsonObject.getString("data"), Product.class);





                // Parses the module list saved by SpUtil as JSON; a null or unparsable value ends
                // in the fallback.
                List<ModelBean> models = new Gson().fromJson(SpUtil.getModel(context), new TypeToken<List<ModelBean>>() {
                }.getType());
                for (ModelBean model : models) {
                    // Every module with this path starts its own activity.
                    if (model.getPath().equals("dec_decision")) {
                        Intent intent = new Intent(context, WHCommonProductNewActivity.class);
                        // Example: children with paths A, B, C and a product named B give child
                        // ",A,B,C" (note the leading comma) and index 1; if nothing matches, index
                        // stays 0.
                        String childString = "";
                        int j = 0;
                        for (int i = 0; i < model.getChildren().size(); i++) {
                            String productName = data.getName();
                            // Names that merely contain this title are reduced to it, so they can
                            // match the child path exactly.
                            if (productName.contains("气象信息专报")) {
                                productName = "气象信息专报";
                            }
                            if (model.getChildren().get(i).getPath().equals(productName)) {
                                j = i;
                            }
                            childString += "," + model.getChildren().get(i).getPath();
                        }
                        intent.putExtra("child", childString);
                        intent.putExtra("category", "武汉_决策服务");
                        intent.putExtra("push", true);
                        intent.putExtra("title", model.getName());
                        intent.putExtra("index", j);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("test","推送报错"+e.getMessage());
            // Fallback screen when anything above throws; it opens without any warning data.
            Intent intent = new Intent(context, MetroWarnDetailActivity.class);
            intent.putExtra("push", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
