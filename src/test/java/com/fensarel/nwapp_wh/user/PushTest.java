/*
 * Drives the app's push handling through StandInPush's arrive and open calls, using rows of the
 * stub server's user/pushes.json. extras() turns a row into the extras JSON the receivers read.
 * startedUntil() collects started intents until every wanted activity class is among them, because
 * opening one push can start several screens. One test opens the warning while logged out and
 * expects the HD home. The other logs in, stores both pushes in LitePal, and follows each open to
 * the warning detail and to the product screens.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.push.PushMsg;
import com.fensarel.nwapp_wh.forecast.MetroWarnDetailActivity;
import com.fensarel.nwapp_wh.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.wh.WHCommonProductNewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.service.StandInPush;
import stubserver.Data;

/** Push notifications (the back-end's pushes.json) arriving and opened through the app's push receivers. */
public class PushTest extends UserPartTest {

    /**
     * Builds {"type", "data"}, where data is the row's "product" as JSON text when present,
     * otherwise its "warning". A row with neither fails with a NullPointerException.
     */
    private static String extras(JsonObject push) {
        JsonObject e = new JsonObject();
        e.addProperty("type", push.get("type").getAsString());
        e.addProperty("data", push.has("product") ? push.get("product").toString() : push.get("warning").toString());
        return e.toString();
    }

    /** The screens the app starts, once those of the classes are among them. */
    private static List<Intent> startedUntil(Class<?>... classes) {
        List<Intent> out = new ArrayList<>();
        waitFor("the screens opened", () -> {
            // Each poll drains every intent started so far into out, so earlier screens are kept
            // along with the wanted ones.
            for (Intent i; (i = nextStarted()) != null; ) out.add(i);
            // True once each class matches the component class name of some collected intent; with
            // no classes it is true at once.
            return java.util.Arrays.stream(classes).allMatch(c -> out.stream().anyMatch(i -> i.getComponent().getClassName().equals(c.getName())));
        });
        return out;
    }

    private static Intent find(List<Intent> intents, Class<?> cls) {
        // Returns the first intent for the class; on failure, the message lists all collected
        // intents.
        for (Intent i : intents) if (i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " not started: " + intents);
    }

    @Test
    public void notificationOpenedLoggedOutOpensTheHome() {
        // Row 1 is the warning, opened under push id 9002.
        JsonObject warn = Data.rows("user/pushes.json").get(1);
        StandInPush.open(RuntimeEnvironment.getApplication(), "9002", warn.get("title").getAsString(), warn.get("alert").getAsString(), extras(warn));
        // With no login, opening goes to MainActivity_HD; only the first started intent is
        // checked.
        assertEquals(MainActivity_HD.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void notificationsAreStoredAndOpenTheWarningOrTheProduct() {
        loginAs("13800000002");
        android.content.Context app = RuntimeEnvironment.getApplication();
        List<JsonObject> pushes = Data.rows("user/pushes.json");
        for (JsonObject p : pushes) {
            // Every row arrives first; the stored count is then polled until it reaches 2 before
            // any row is read.
            StandInPush.arrive(app, p.get("pushId").getAsString(), p.get("title").getAsString(), p.get("alert").getAsString(), extras(p));
        }
        waitFor("both stored", () -> LitePal.count(PushMsg.class) == 2);
        // The product row, index 0, is found by its push id 9001.
        PushMsg product = LitePal.where("pushId = ?", "9001").findFirst(PushMsg.class);
        assertEquals("应急响应", product.getTitle());
        assertEquals("product", product.getType());
        // The count is still 2 after the lookups, so no push was stored twice.
        assertEquals(2, LitePal.count(PushMsg.class));

        // The warning opens its detail.
        JsonObject warn = pushes.get(1);
        StandInPush.open(app, "9002", warn.get("title").getAsString(), warn.get("alert").getAsString(), extras(warn));
        // The "metroData" extra carries the warning as a MetroWarnReponse.
        Intent detail = find(startedUntil(MetroWarnDetailActivity.class), MetroWarnDetailActivity.class);
        assertEquals("暴雨", ((MetroWarnReponse) detail.getSerializableExtra("metroData")).getWarntype());
        MetroWarnDetailActivity shown = launch(detail);
        assertEquals("武汉市气象台2026年12月17日12时00分发布暴雨黄色预警信号:预计未来6小时内武汉市降雨量将达50毫米以上。",
                ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());

        // The product opens the decision-service products at its entry and, once the server names its file, its screen.
        JsonObject prod = pushes.get(0);
        StandInPush.open(app, "9001", prod.get("title").getAsString(), prod.get("alert").getAsString(), extras(prod));
        // The product open asks the server for its detail by push id; the intents are collected
        // only after that request is served.
        waitFor("product detail", () -> server.served("/api/serviceproduct/getDetailProduct?pushid=9001"));
        // Two screens are expected: the product list at the decision-service category, and
        // UrgentResponseActivity with the file name the server gave.
        List<Intent> opened = startedUntil(WHCommonProductNewActivity.class, UrgentResponseActivity.class);
        assertEquals("武汉_决策服务", find(opened, WHCommonProductNewActivity.class).getStringExtra("category"));
        assertEquals("武汉市气象局暴雨四级应急响应命令.pdf", find(opened, UrgentResponseActivity.class).getStringExtra("default_filename"));
        UrgentResponseActivity urgent = launch(find(opened, UrgentResponseActivity.class));
        // The fragment appears only later; its "product" argument must name the same file.
        waitFor("the pushed file", () -> urgent.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        assertEquals("武汉市气象局暴雨四级应急响应命令.pdf", ((Product) urgent.getSupportFragmentManager().findFragmentById(R.id.fl_container)
                .getArguments().getSerializable("product")).getFilename());
    }
}
