/*
 * Checks ModelActivityNew, the 襄阳 module menu built from a ModelBean passed as "childs". The menu
 * must first fetch the colour-spot picture for rain (element ER01, one forecast time). A row whose
 * entry has children opens ModelLowerActivity, and a row without them opens its leaf screen:
 * CommonProductActivity for 月气候预测 and WxWeatherActivity for wechat_article. The second test holds
 * the server's rain answer on a latch until the temperature picture has arrived. It then releases
 * the latch to check that the late rain answer triggers no picture fetch.
 */
package com.fensarel.nwapp_wh.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.CommonProductActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The 襄阳 module menu with its colour-spot picture, a nested menu level and its product/album leaves. */
public class XyMenuTest extends AppTest {

    /**
     * The layout makes the rows into child views; getChildAt(i) equals adapter position i only
     * while the list is unscrolled and all rows fit.
     */
    private static void tapRow(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 2000);
        rv.getChildAt(i).performClick();
    }

    @Test
    public void menuShowsThePictureAndOpensNestedLevelsAndLeaves() {
        // 气候预测 has a child of its own and so opens a nested level; 微信文章 has an empty children list
        // and opens its leaf directly.
        ModelBean module = new Gson().fromJson("{\"name\":\"服务产品\",\"children\":["
                + "{\"name\":\"气候预测\",\"path\":\"climate\",\"children\":[{\"name\":\"月气候预测\",\"path\":\"climatemonth\",\"children\":[]}]},"
                + "{\"name\":\"微信文章\",\"path\":\"wechat_article\",\"children\":[]}]}", ModelBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelActivityNew.class);
        intent.putExtra("childs", module);
        ModelActivityNew menu = launch(intent);
        ImageView picture = menu.findViewById(R.id.xy_color);
        waitFor("the rain colour-spot picture", () -> picture.getDrawable() != null);
        // served matches a substring of the requested URLs, so both the date query and the element
        // with its forecast time must have been sent.
        assertTrue(server.served("xyColorSpotPicture?dateTime=") && server.served("element=ER01&forecastTimes=1"));

        RecyclerView rv = menu.findViewById(R.id.model_xy_rv);
        tapRow(rv, 0);
        ModelLowerActivity lower = launch(nextStarted());
        // Row 0 of the lower level is 月气候预测, a leaf, so a product screen starts instead of a
        // further level.
        tapRow(lower.findViewById(R.id.model_xy_rv), 0);
        Intent product = nextStarted();
        assertEquals(CommonProductActivity.class.getName(), product.getComponent().getClassName());
        // The category joins the city and the module name with an underscore.
        assertEquals("襄阳_服务产品", product.getStringExtra("category"));
        assertEquals("月气候预测", product.getStringExtra("name"));
        TextView count = ((CommonProductActivity) launch(product)).findViewById(R.id.tv_count);
        // "共2条" shows that two month outlooks came back for this category.
        waitFor("the 襄阳 month outlooks", () -> "共2条".equals(count.getText().toString()));

        // The menu's list is still laid out from the first tap, so row 1 can be clicked without
        // starting over.
        tapRow(rv, 1);
        assertEquals(WxWeatherActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The user picks 温度 before the rain picture's answer came: the late rain answer fetches no picture over the temperature's. */
    @Test
    public void lateAnswerOfTheLeftElementDrawsNothing() throws Exception {
        String path = "/api/forecast/xyForecast/xyColorSpotPicture";
        CountDownLatch rainHeld = new CountDownLatch(1);
        // Only the ER01 request waits on the latch, for up to 10 s; every other element is
        // answered at once by the normal handler.
        reroute(path, spot -> r -> {
            if ("ER01".equals(r.p("element"))) rainHeld.await(10, TimeUnit.SECONDS);
            return spot.handle(r);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelActivityNew.class);
        intent.putExtra("childs", new Gson().fromJson("{\"name\":\"服务产品\",\"children\":[]}", ModelBean.class));
        ModelActivityNew menu = launch(intent);
        ((RadioButton) ((RadioGroup) menu.findViewById(R.id.element_tab)).getChildAt(1)).setChecked(true);
        ImageView picture = menu.findViewById(R.id.xy_color);
        // The temperature picture must be both requested and drawn before the rain answer is let
        // through.
        waitFor("the temperature picture", () -> server.served("path=TMP") && picture.getDrawable() != null);
        // Releasing the latch lets the rain answer arrive after 温度 was chosen.
        rainHeld.countDown();
        // The late answer gets processed before the check, so a fetch it caused would already
        // show.
        quiet();
        assertFalse("the rain picture fetched after 温度 was chosen", server.served("path=ER01"));
    }
}
