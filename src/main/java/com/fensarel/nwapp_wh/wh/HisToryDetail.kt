/*
 * Shows one history event passed in the "data" extra: the event text fills the view, and the title
 * becomes its date reformatted to month and day, plus a fixed suffix.
 */
package com.fensarel.nwapp_wh.wh

import android.os.Bundle
import android.widget.TextView
import com.fensarel.nwapp_wh.R
import com.fensarel.nwapp_wh.bean.response.HistoryMonthday
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity
import com.fensarel.nwapp_wh.util.DateUtils

class HisToryDetail : BaseToolBarActivity(R.layout.activity_history_detail, R.string.title_history_detail) {

    override fun initView(savedInstance: Bundle?) {
        super.initView(savedInstance)
        // The extra must be a HistoryMonthday.Data; a missing or other value makes this cast
        // throw.
        val item = intent.getSerializableExtra("data") as HistoryMonthday.Data
        (findViewById<TextView>(R.id.tv)).text = item.event
        setTitle(DateUtils.reformat(item.datetime, "yyyy-MM-dd HH:mm:ss", "MM月dd日") + "重大事件")
    }

}
