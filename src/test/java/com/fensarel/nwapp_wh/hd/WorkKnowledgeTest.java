/*
 * Checks that the "workingdynamic" entry started through StartUtil for 宜昌 shows that city's single
 * article and that tapping its row starts HtmlActivity with the article attached. It then checks
 * that the Wuhan activity opened with the category "qxkp-wh" counts two articles.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_wh.user.HtmlActivity;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 宜昌's work news (StartUtil "workingdynamic") lists the city's articles; one opens as a page. */
public class WorkKnowledgeTest extends AppTest {

    @Test
    public void cityNewsListOpensAnArticle() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // StartUtil.start launches from the bare home activity, so nextStarted() yields the intent
        // it fired and launch() brings that screen up.
        StartUtil.start("", "工作动态", "宜昌", home, "workingdynamic");
        WorkKnowledgeActivity a = launch(nextStarted());
        TextView count = a.findViewById(R.id.tv_count);
        waitFor("the city's articles", () -> "共1条".equals(count.getText().toString()));
        RecyclerView list = a.findViewById(R.id.rv_view);
        // A RecyclerView creates no row views until it is measured and laid out, so without these
        // two calls getChildAt(0) would have nothing to click.
        list.measure(720, 1280);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent next = nextStarted();
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's bean travels as a Serializable extra under "product", and its name
        // identifies which article opened.
        assertEquals("宜昌市气象局开展防雷安全检查", ((WorkKnowledgeBean) next.getSerializableExtra("product")).getName());
        launch(next);
        // The Wuhan screen is started directly with the "catagory" extra, not through StartUtil.
        TextView wuhan = launch(new Intent(home, com.fensarel.nwapp_wh.wh.WHWorkKnowledgeActivity.class).putExtra("catagory", "qxkp-wh")).findViewById(R.id.tv_count);
        waitFor("the Wuhan popular-science articles", () -> "共2条".equals(wuhan.getText().toString()));
    }
}
