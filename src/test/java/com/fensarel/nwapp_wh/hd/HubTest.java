package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainProfessionMetroActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.PngProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;

import org.junit.Test;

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

    /** The product viewer reads the hubs' catalog ("category"), so a hub entry lists that catalog's products. */
    @Test
    public void professionHubEntryListsItsCatalog() {
        MainProfessionMetroActivity hub = launch(MainProfessionMetroActivity.class);
        hub.findViewById(R.id.ll_hb_farm).performClick();
        CommonProductActivity a = launch(nextStarted());
        TextView count = a.findViewById(R.id.tv_count);
        waitFor("the weekly farm reports", () -> "共3条".equals(count.getText().toString()));
    }
}
