/*
 * Shows a two-column grid of the child menu entries of the ModelBean passed in the "childs" extra,
 * with that bean's name as the title. Tapping an entry that has its own children opens
 * ModelLowerActivity with that entry as the next level. Tapping a leaf hands the entry to
 * StartUtil, which opens its product page.
 */
package com.fensarel.nwapp_wh.xy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.adapter.ChildMenuAdapter
import com.fensarel.nwapp_wh.bean.user.ChildrenBean
import com.fensarel.nwapp_wh.bean.user.ModelBean
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseActivity
import com.fensarel.nwapp_wh.util.StartUtil

import java.io.Serializable

class ModelActivity: BaseActivity(R.layout.activity_model_xy, false) {

    private lateinit var rv: RecyclerView
    private lateinit var tvTitle: TextView

    override fun initView(savedInstance: Bundle?) {
        super.initView(savedInstance)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        rv = findViewById(R.id.model_xy_rv)
        tvTitle = findViewById(R.id.model_xy_title)
        rv.layoutManager = GridLayoutManager(this, 2)
        // The extra must be a ModelBean. A missing or differently typed extra makes this cast
        // throw, and the screen fails to open.
        val serializable = intent.getSerializableExtra("childs") as ModelBean

        val adapter = ChildMenuAdapter(this, serializable.children)
        adapter.setOnItemClickListener(object : ChildMenuAdapter.OnItemClickListener {
            override fun onItem(childrenBean: ChildrenBean) {
                // Entries with sub-entries drill down one level. The ChildrenBean is passed under
                // the same "childs" key that ModelLowerActivity reads back.
                if (childrenBean.children.size > 0) {
                    val intent = Intent(this@ModelActivity, ModelLowerActivity::class.java)
                    intent.putExtra("childs", childrenBean as Serializable)
                    startActivity(intent)
                } else {
                    //启动对应的页面
                    this@ModelActivity.checkProduct(this@ModelActivity, childrenBean)
                }
            }
        })
        rv.adapter = adapter
        tvTitle.text = serializable.name
    }

    /**
     * 加载对应页面
     */
    private fun checkProduct(context: Context, childrenBean: ChildrenBean) {
        var path = ""
        var category = ""
        var title = ""
        // StartUtil decides which page opens from the tapped item. Only the fixed region label is
        // supplied here.
        StartUtil.start(path, category, "襄阳", title, context, childrenBean)

    }



    override fun initData() {
        super.initData()
    }
}
