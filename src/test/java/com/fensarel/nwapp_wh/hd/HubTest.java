package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainEnvironmnetAirActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveOtherActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainProfessionMetroActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainWeatherForecastActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.PdfTxtActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.PngProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;

import org.junit.Test;

/** The topic hubs open their product screens. */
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

    /** The forecast hub's 湖北气候服务手册: the handbook of the 文件规范 catalog opens in the document viewer. */
    @Test
    public void forecastHubOpensTheClimateHandbook() {
        MainWeatherForecastActivity hub = launch(MainWeatherForecastActivity.class);
        quiet(); // the hub looks the handbook up as it opens; a tap before the answer only toasts
        hub.findViewById(R.id.ll_weather_bg).performClick();
        PdfTxtActivity a = launch(nextStarted());
        TextView pages = a.findViewById(R.id.tv_leftslide_tip);
        waitFor("the handbook's pages", () -> "1 of 2".contentEquals(pages.getText()));
        assertTrue(visibleText(a).contains("湖北气候服务手册") && server.served("/forecast/climate_handbook.pdf"));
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
