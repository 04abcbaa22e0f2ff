package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The Wuhan user's stored station, and a module started from the menu (HdMenuActivity's entry → util/StartUtil). */
final class Wuhan {
    private Wuhan() {
    }

    static void user() {
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"武汉\",\"admincode\":\"420100\",\"city\":\"武汉市\",\"county\":\"洪山区\",\"lat\":30.5,\"lon\":114.4}");
    }

    /** The activity the menu of mainTitle starts for its entry (name, path), as the Wuhan user. */
    static Intent menu(String mainTitle, String name, String path) {
        user();
        ArrayList<ChildrenBean> children = new ArrayList<>();
        children.add(new Gson().fromJson("{\"name\":\"" + name + "\",\"path\":\"" + path + "\"}", ChildrenBean.class));
        HdMenuActivity menu = AppTest.launch(new Intent(RuntimeEnvironment.getApplication(), HdMenuActivity.class)
                .putExtra("name", mainTitle).putExtra("children", children));
        GridView grid = menu.findViewById(R.id.gv_view);
        View entry = grid.getAdapter().getView(0, null, grid);
        entry.findViewById(R.id.ll_root).performClick();
        return AppTest.nextStarted();
    }
}
