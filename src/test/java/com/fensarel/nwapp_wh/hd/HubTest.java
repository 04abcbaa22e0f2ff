package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.DroughtActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainEnvironmnetAirActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveOtherActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainProfessionMetroActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.PngProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 7: the topic hubs open their product screens. */
public class HubTest extends AppTest {

    @Test
    public void liveHubHourlyRainLoop() {
        MainLiveActivity hub = launch(MainLiveActivity.class);
        hub.findViewById(R.id.ll_hb_pre_hour).performClick();
        Intent next = nextStarted();
        assertEquals(PngProductActivity.class.getName(), next.getComponent().getClassName());
        PngProductActivity a = launch(next);
        assertEquals("湖北省逐时降水实况", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        CustomRadioGroup tags = a.findViewById(R.id.id_flowlayout);
        PhotoView picture = a.findViewById(R.id.pv_view);
        waitFor("24 hourly pictures", () -> tags.getChildCount() == 24 && picture.getDrawable() != null);
        assertEquals(23, tags.getCheckedRadioButtonId());
        waitFor("the request", () -> server.served("livepicture/img?type=livegrid&element=hb_r&page=0&size=24"));
    }

    /** The product viewer reads the hubs' catalog (sent as "catagory"), so a hub entry lists that catalog's products. */
    @Test
    public void professionHubEntryListsItsCatalog() {
        MainProfessionMetroActivity hub = launch(MainProfessionMetroActivity.class);
        hub.findViewById(R.id.ll_hb_farm).performClick();
        CommonProductActivity a = launch(nextStarted());
        TextView count = a.findViewById(R.id.tv_count);
        waitFor("the weekly farm reports", () -> "共3条".equals(count.getText().toString()));
    }

    /** A module's sub-menu (HdMenuActivity) opens a child through StartUtil by its path. */
    @Test
    public void moduleMenuChildOpensItsScreen() {
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"宜昌\",\"admincode\":\"420500\",\"city\":\"宜昌市\",\"county\":\"西陵区\"}");
        ArrayList<ChildrenBean> children = new Gson().fromJson("[{\"name\":\"雷达\",\"path\":\"dec_rada\",\"icon\":\"\"},"
                + "{\"name\":\"干旱\",\"path\":\"dev_drought\",\"icon\":\"\"}]", new TypeToken<ArrayList<ChildrenBean>>() {
        }.getType());
        HdMenuActivity menu = launch(new Intent(RuntimeEnvironment.getApplication(), HdMenuActivity.class)
                .putExtra("name", "实况监测").putExtra("children", children));
        GridView grid = menu.findViewById(R.id.gv_view);
        grid.measure(720, 1280);
        grid.layout(0, 0, 720, 1280);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.ll_root).performClick();
        assertEquals(DroughtActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The other-live hub's air pollution forecast: the 08 run's pictures up to 72 hours, one tag each. */
    @Test
    public void airPollutionForecastPictures() {
        MainLiveOtherActivity hub = launch(MainLiveOtherActivity.class);
        hub.findViewById(R.id.ll_metro_air_dirty).performClick();
        MainEnvironmnetAirActivity a = launch(nextStarted());
        CustomRadioGroup tags = a.findViewById(R.id.id_flowlayout);
        PhotoView picture = a.findViewById(R.id.pv_view);
        waitFor("the run's pictures", () -> tags.getChildCount() == 3 && picture.getDrawable() != null);
        assertTrue(server.served("numforecast/img?type=forecast&element=aqfc&page=0&size=100"));
    }
}
