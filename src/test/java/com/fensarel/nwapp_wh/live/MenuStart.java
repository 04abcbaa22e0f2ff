package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.GridViewMainChildAdapter;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.robolectric.Robolectric;

import java.util.Collections;

/**
 * Opens a screen as a menu entry does: StartUtil.start with the entry's path and the user's city, or a tap on
 * the entry of a home module's popup (GridViewMainChildAdapter, as MainActivity builds it from the account's menu).
 */
final class MenuStart {
    private MenuStart() {
    }

    static <T extends Activity> T open(String path, String city, Class<T> expected) {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        StartUtil.start("", "", city, menu, path);
        Intent intent = AppTest.nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppTest.launch(intent);
    }

    static <T extends Activity> T entry(String module, String title, Class<T> expected) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GridViewMainChildAdapter adapter = new GridViewMainChildAdapter(home, Collections.singletonList(module + "_" + title), module);
        adapter.getView(0, null, new GridView(home)).findViewById(R.id.ll_root).performClick();
        Intent intent = AppTest.nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppTest.launch(intent);
    }
}
