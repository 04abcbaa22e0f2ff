/*
 * Lists station statistics as ranked RecyclerView rows, and opens that station's live-observation
 * screen when a row is tapped. onBindViewHolder fills each row. The show flag switches the value
 * cell to wind mode. Every launch carries the same station and hourly time-window extras; only the
 * element type and target screen differ.
 */
package com.fensarel.nwapp_wh.wh

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.bean.response.StatisticData
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreAnyTimeActivity
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempActivity
import com.fensarel.nwapp_wh.live.traffic.detail.wind.LiveWind24Activity
import com.fensarel.nwapp_wh.util.DateUtils
import com.fensarel.nwapp_wh.util.Utils

class StatisticsAdapter(var mContext: Context,
                        var stationDataList: MutableList<StatisticData.StationDataList>,
                        var show: Boolean,
                        var element: String,
                        var elementName: String,
                        var time: String) :
    RecyclerView.Adapter<StatisticsAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The lookups run once per inflated row, but binding uses !!, so item_statistcs must
         * contain every one of these ids or onBindViewHolder throws.
         */
        var sort: TextView? = view.findViewById(R.id.title_sort)
        var name: TextView? = view.findViewById(R.id.title_name)
        var area: TextView? = view.findViewById(R.id.title_area)
        var elevation: TextView? = view.findViewById(R.id.title_elevation)
        var ele: TextView? = view.findViewById(R.id.small)
        var value: TextView? = view.findViewById(R.id.title_value)
        var main: LinearLayout? = view.findViewById(R.id.main)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_statistcs, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = stationDataList[position]
        // The rank comes from the list position, so rows keep whatever order stationDataList
        // already has; nothing here sorts.
        holder.sort!!.text = (position+1).toString()
        holder.name!!.text = item.name
        holder.area!!.text = item.county
        holder.elevation!!.text = item.alt.toString()
        if (show && item != null) {
            // In wind mode the value is followed by the level string derived from it, and the
            // small view shows the direction text for item.wd.
            holder.value!!.text = item.value.toString() + "(" + Utils.windSpeedToLevelStr(item.value.toFloat()) + ")"
            holder.ele!!.visibility = View.VISIBLE
            val windDirection = Utils.getWindDirection(item.wd)
            holder.ele!!.text = windDirection.substring(0, windDirection.length - 1)
        } else {
            holder.value!!.text = item.value.toString()
            // Rows are recycled, so this branch must hide the direction view that a wind row may
            // have shown.
            holder.ele!!.visibility = View.GONE
        }

        // A new listener is set on each bind and captures this row's item, so a recycled row never
        // opens the previous station.
        holder.main!!.setOnClickListener {
            // Branches are tried in order by substring, so an element containing both "pre" and
            // "temp" goes to precipitation; an element matching none makes the tap do nothing.
            when {
                element.contains("pre") -> {
                    // 跳转降水实况
                    val intent = Intent(mContext, LivePreAnyTimeActivity::class.java).apply {
                        putExtra("staNo", item.sid)
                        putExtra("staName", item.name)
                        putExtra("eleType", "pre")
                        putExtra("hourType", "hour")
                        // The window is the 24 hours ending 8 hours ago, cut to whole hours: at
                        // 14:35 now, the start is 06:00:00 the previous day and the end is
                        // 06:00:00 today.
                        putExtra("startTime", DateUtils.format(DateUtils.addHours(System.currentTimeMillis(), -32), "yyyy-MM-dd HH") + ":00:00")
                        putExtra("endTime", DateUtils.format(DateUtils.addHours(System.currentTimeMillis(), -8), "yyyy-MM-dd HH") + ":00:00")
                        putExtra("typeName", "降水实况")
                    }
                    mContext.startActivity(intent)
                }
                element.contains("temp") -> {
                    // 跳转温度实况
                    val intent = Intent(mContext, LiveTempActivity::class.java).apply {
                        putExtra("staNo", item.sid)
                        putExtra("staName", item.name)
                        putExtra("eleType", "temp")
                        putExtra("hourType", "hour")
                        // The index extra comes from the displayed element name: "气温" gives 0,
                        // "最高温" gives 1, and any other name gives 2.
                        val dataType = when (elementName) {
                            "气温" -> 0
                            "最高温" -> 1
                            else -> 2
                        }
                        putExtra("index", dataType)
                        putExtra("startTime", DateUtils.format(DateUtils.addHours(System.currentTimeMillis(), -32), "yyyy-MM-dd HH") + ":00:00")
                        putExtra("endTime", DateUtils.format(DateUtils.addHours(System.currentTimeMillis(), -8), "yyyy-MM-dd HH") + ":00:00")
                        putExtra("typeName", "温度实况")
                    }
                    mContext.startActivity(intent)
                }
                element.contains("wind") -> {
                    // 跳转风实况
                    val intent = Intent(mContext, LiveWind24Activity::class.java).apply {
                        putExtra("staNo", item.sid)
                        putExtra("staName", item.name)
                        putExtra("eleType", "wind")
                        putExtra("hourType", "hour")
                        putExtra("startTime", DateUtils.format(DateUtils.addHours(System.currentTimeMillis(), -32), "yyyy-MM-dd HH") + ":00:00")
                        putExtra("endTime", DateUtils.format(DateUtils.addHours(System.currentTimeMillis(), -8), "yyyy-MM-dd HH") + ":00:00")
                        putExtra("typeName", "风实况")
                    }
                    mContext.startActivity(intent)

                }
            }
        }
    }

    /**
     * The count reads stationDataList directly, so after changing the list the caller must notify
     * the adapter for the rows to update.
     */
    override fun getItemCount() = stationDataList.size



}
