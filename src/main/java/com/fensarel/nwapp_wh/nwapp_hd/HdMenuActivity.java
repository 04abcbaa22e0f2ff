/*
 * A menu screen that shows one parent entry's child items in a grid. initParms reads the parent
 * name and the serialized ChildrenBean list from the launching intent. initData then titles the
 * screen with that name and hands the children and the name to GridViewMainHdChildAdapter.
 */
package com.fensarel.nwapp_wh.nwapp_hd;

import android.content.Intent;
import android.util.Log;
import android.widget.GridView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.GridViewMainHdChildAdapter;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class HdMenuActivity extends BaseToolBarActivity {
    private GridView gridView;
    private String name;
    private ArrayList<ChildrenBean> children;

    public HdMenuActivity() {
        super(R.layout.activity_hd_menu, R.string.image_invalid);
    }

    @Override
    protected void initData() {
        super.initData();
        gridView = findViewById(R.id.gv_view);
        setTitle(name);
        List<String> child = new ArrayList<>();
        for (ChildrenBean childrenBean : children) {
            // Builds and logs "name_child" labels, for example parent "A" and child "B" give
            // "A_B". The adapter is given the raw children and the name, not this list.
            child.add(name + "_" + childrenBean.getName());
            Log.d(TAG, "initData: " + name + "_" + childrenBean.getName());
        }
        GridViewMainHdChildAdapter arr_adapter = new GridViewMainHdChildAdapter(HdMenuActivity.this, children, name);
        //配置适配器
        gridView.setAdapter(arr_adapter);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        name = intent.getStringExtra("name");
        children = (ArrayList<ChildrenBean>) intent.getSerializableExtra("children");
    }
}
