package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.robolectric.Robolectric;

/** Opens a screen as a menu entry does: StartUtil.start with the entry's path and the user's city. */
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
}
