/*
 * Shows one nested level of the menu tree, with the ChildrenBean passed in "childs" supplying the
 * title and the grid entries. An entry with sub-entries opens another ModelLowerActivity for that
 * entry, so the back stack grows by one screen per level. A leaf entry is routed by its path in
 * checkProduct.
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
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseActivity
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.CommonProductActivity

import java.io.Serializable

class ModelLowerActivity: BaseActivity(R.layout.activity_model_xy, false) {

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
        // Unlike ModelActivity, this screen expects a ChildrenBean, so it can launch itself again
        // at any depth.
        val serializable = intent.getSerializableExtra("childs") as ChildrenBean

        val adapter = ChildMenuAdapter(this, serializable.children)
        adapter.setOnItemClickListener(object : ChildMenuAdapter.OnItemClickListener {
            override fun onItem(childrenBean: ChildrenBean) {
                if (childrenBean.children.size > 0) {
                    // Reopening this same class passes the child down, and the next level reads it
                    // back as its own ChildrenBean.
                    val intent = Intent(this@ModelLowerActivity, ModelLowerActivity::class.java)
                    intent.putExtra("childs", childrenBean as Serializable)
                    startActivity(intent)
                } else {
                    //启动对应的页面
                    this@ModelLowerActivity.checkProduct(this@ModelLowerActivity, childrenBean)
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
        // A null path, or a path not listed below, means the tap has no effect.
        val path = childrenBean.path
        if(path!=null){//属性有值时
            when(path!!){
                "climateyear", "climatemonth", "climateExtension", "specialforecast", "rainforecastshort","dec_mdwps","dec_dmimib"->{
                    // Service product codes all open CommonProductActivity under the 襄阳_服务产品
                    // category, with the item name used as both name and title.
                    var intent = Intent(context, CommonProductActivity::class.java)
                    intent.putExtra("name",childrenBean.name)
                    intent.putExtra("category", "襄阳_服务产品")
                    intent.putExtra("title", childrenBean.name)
                    startActivity(intent)
                }
                "forecastweek","forecast10"->{
                    // Week and ten-day forecasts open the same screen under the weather forecast
                    // category.
                    var intent = Intent(context, CommonProductActivity::class.java)
                    intent.putExtra("name",childrenBean.name)
                    intent.putExtra("category", "襄阳_天气预报")
                    intent.putExtra("title", childrenBean.name)
                    startActivity(intent)
                }
                "wechat_article"->{
                    // This screen opens without extras, so the tapped item's name is not passed
                    // on.
                    startActivity(Intent(context,WxWeatherActivity::class.java))

                }
                "agri" ->{//行业服务
                    // Industry service opens the shared product screen under the special service
                    // category.
                    var intent = Intent(context, CommonProductActivity::class.java)
                    intent.putExtra("name",childrenBean.name)
                    intent.putExtra("category", "襄阳_专项服务")
                    intent.putExtra("title", childrenBean.name)
                    startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
    }
}
