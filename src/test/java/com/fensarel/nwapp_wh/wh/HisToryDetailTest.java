/*
 * Opens HisToryDetail with a HistoryMonthday.Data parsed from JSON as its "data" extra and checks
 * the title and the event text view.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HisToryDetailTest extends AppTest {

    @Test
    public void showsTheEventUnderItsDayTitle() {
        HistoryMonthday.Data data = new Gson().fromJson(
                "{\"event\":\"1954年武汉关水位达到29.73米\",\"datetime\":\"2020-08-18 08:00:00\"}", HistoryMonthday.Data.class);
        HisToryDetail a = launch(new Intent(RuntimeEnvironment.getApplication(), HisToryDetail.class).putExtra("data", data));
        // The title takes the month and day of datetime, zero-padded, so 2020-08-18 becomes
        // 08月18日; the year is dropped.
        assertEquals("08月18日重大事件", a.title.getText().toString());
        assertEquals("1954年武汉关水位达到29.73米", ((TextView) a.findViewById(R.id.tv)).getText().toString());
    }
}
