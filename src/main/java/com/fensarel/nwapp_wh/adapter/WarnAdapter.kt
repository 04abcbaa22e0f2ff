/*
 * Lists MetroWarnReponse warnings as a short issuing-department label beside a warning icon. Each
 * bind picks the label colours from the stored style, derives the label text from pdepart and
 * looks up the icon from warning type and class. Tapping a row opens WHMapMetroWarnActivity for
 * that warning. The context must be non-null whenever rows are bound or tapped.
 */
package com.fensarel.nwapp_wh.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.bean.MetroWarnReponse
import com.fensarel.nwapp_wh.util.SpUtil
import com.fensarel.nwapp_wh.util.WarningPicUtil
import com.fensarel.nwapp_wh.wh.WHMapMetroWarnActivity

class WarnAdapter(var context: Context?, var warns: List<MetroWarnReponse>) : RecyclerView.Adapter<WarnAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_warn, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reponse = warns[position]
        // Styles 0 and 1 get the light background with dark text; any other value gets the dark
        // background with white text.
        when (SpUtil.getStyle(context)) {
            0, 1 -> {
                holder.tv!!.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bg_warn_tv_sky))
                holder.tv!!.setTextColor(Color.parseColor("#333333"))
            }
            else -> {
                holder.tv!!.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bg_warn_tv_dark))
                holder.tv!!.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
        // Two department names get fixed short labels; every other name is cut to its first two
        // characters.
        if (reponse.pdepart == "东西湖区气象台") {
            holder.tv!!.text = "东西湖"
        } else if (reponse.pdepart == "武汉经济技术开发区气象台") {
            holder.tv!!.text = "经开"
        } else {
            holder.tv!!.text = reponse.pdepart.substring(0, 2)
        }
        // The icon key joins warntype, warnclass and a fixed suffix into one string for
        // WarningPicUtil.
        holder.iv!!.setImageDrawable(context!!.resources.getDrawable(WarningPicUtil.getWarningPic(reponse.warntype + reponse.warnclass + "预警")))
        holder.root!!.setOnClickListener{
            var intent  = Intent(context!!,WHMapMetroWarnActivity::class.java)
            // The whole warning object travels under the "metro" extra.
            intent.putExtra("metro",reponse)
            context!!.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return warns.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: LinearLayout? = itemView.findViewById(R.id.root)
        var iv: ImageView? = itemView.findViewById(R.id.iv)
        var tv: TextView? = itemView.findViewById(R.id.tv)
    }
}
