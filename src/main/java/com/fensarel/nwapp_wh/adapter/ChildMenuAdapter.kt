/*
 * Shows a list of ChildrenBean entries as icons in a RecyclerView, loading each icon with Glide
 * from RetrofitUtil.host followed by the bean's icon path. A tap on a row hands that bean to the
 * OnItemClickListener given through setOnItemClickListener, so a listener has to be set before any
 * row is tapped.
 */
package com.fensarel.nwapp_wh.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.bean.user.ChildrenBean
import com.fensarel.nwapp_wh.net.RetrofitUtil

class ChildMenuAdapter(var context: Context, var modelBean: List<ChildrenBean>) : RecyclerView.Adapter<ChildMenuAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_child_menu, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = modelBean[position]
        // The URL is plain concatenation, so an icon path of "a.png" loads from host plus "a.png"
        // with no separator added.
        Glide.with(context).load(RetrofitUtil.host + bean.icon).into(viewHolder.iv!!)
        viewHolder.itemView.setOnClickListener { onItemClickListener!!.onItem(bean) }
    }

    override fun getItemCount(): Int {
        return modelBean.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: ImageView? = itemView.findViewById(R.id.item_child_menu_iv)
    }


    interface OnItemClickListener {
        fun onItem(path: ChildrenBean)
    }

}
