/*
 * Handles the today-in-history response by reading its station-history and station-info parts and
 * normalizing their values. The date is reformatted from yyyy-MM-dd into month and day text
 * without leading zeros. Each numeric reading above 99999.0 is replaced with 0.0. The station name
 * is cut at its last 站. Each block runs only when its part is non-null, so a missing part just
 * skips its work, and a null response does nothing.
 */
package com.fensarel.nwapp_wh.wh

import android.text.TextUtils

import com.fensarel.nwapp_wh.bean.live.StaInfoEntity
import com.fensarel.nwapp_wh.bean.main.HistoryToday
import com.fensarel.nwapp_wh.bean.main.StaHistoryTodayEntity
import com.fensarel.nwapp_wh.net.DefaultCallBack
import com.fensarel.nwapp_wh.util.DateUtils

import java.util.Calendar

class WeatherHistoryCallBack : DefaultCallBack<HistoryToday>() {
    override fun onSuccess(result: HistoryToday?) {
        if (result != null) {
            val staHistoryTodayEntity: StaHistoryTodayEntity? = result.staHistoryTodayEntity
            val staInfoEntity: StaInfoEntity? = result.staInfoEntity
            if (staHistoryTodayEntity != null) {
                if (!TextUtils.isEmpty(staHistoryTodayEntity.datetime)) {
                    val datetime = staHistoryTodayEntity.datetime
                    // Both calls parse datetime with the pattern yyyy-MM-dd and keep only the
                    // two-digit month or day field.
                    val monthStr = DateUtils.reformat(datetime, "yyyy-MM-dd", "MM")
                    val dayStr = DateUtils.reformat(datetime, "yyyy-MM-dd", "dd")
                    // 去掉月、日的前导0
                    val monthText = if (monthStr.startsWith("0")) monthStr.substring(1) else monthStr
                    val dayText = if (dayStr.startsWith("0")) dayStr.substring(1) else dayStr
                }
                val temMaxOday = staHistoryTodayEntity!!.temMaxOday
                val temMaxOyear = staHistoryTodayEntity.temMaxOyear
                val temMinOday = staHistoryTodayEntity.temMinOday
                val temMinOyear = staHistoryTodayEntity.temMinOyear
                // Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
                val month: Int = Calendar.getInstance().get(Calendar.MONTH)
                if (!TextUtils.isEmpty(temMaxOday)) {
                    temMaxOday.compareTo("999")
                }
                if (!TextUtils.isEmpty(temMinOday)) {
                    temMinOday.compareTo("999")
                }
                // Each reading is checked for null before it is compared against the threshold.
                if (staHistoryTodayEntity!!.preDay != null) {
                    // Readings above 99999.0 become 0.0, so 100000.0 gives 0.0 while 12.5 stays
                    // 12.5; the same rule applies to each field below.
                    val preDay = if (staHistoryTodayEntity.preDay > 99999.0) 0.0 else staHistoryTodayEntity.preDay
                }
                if (staHistoryTodayEntity!!.preMonth != null) {
                    val preMonth = if (staHistoryTodayEntity.preMonth > 99999.0) 0.0 else staHistoryTodayEntity.preMonth
                }
                if (staHistoryTodayEntity!!.tempDay != null) {
                    val tempDay = if (staHistoryTodayEntity.tempDay > 99999.0) 0.0 else staHistoryTodayEntity.tempDay
                }
                if (staHistoryTodayEntity!!.tempMonth != null) {
                    val tempMonth = if (staHistoryTodayEntity.tempMonth > 99999.0) 0.0 else staHistoryTodayEntity.tempMonth
                }
                if (staHistoryTodayEntity!!.maxtempDay != null) {
                    val maxtempDay = if (staHistoryTodayEntity.maxtempDay > 99999.0) 0.0 else staHistoryTodayEntity.maxtempDay
                }
                if (staHistoryTodayEntity!!.maxtempMonth != null) {
                    val maxtempMonth = if (staHistoryTodayEntity.maxtempMonth > 99999.0) 0.0 else staHistoryTodayEntity.maxtempMonth
                }
                if (staHistoryTodayEntity!!.mintempDay != null) {
                    val mintempDay = if (staHistoryTodayEntity.mintempDay > 99999.0) 0.0 else staHistoryTodayEntity.mintempDay
                }
                if (staHistoryTodayEntity!!.mintempMonth != null) {
                    val mintempMonth = if (staHistoryTodayEntity.mintempMonth > 99999.0) 0.0 else staHistoryTodayEntity.mintempMonth
                }
            }
            if (staInfoEntity != null) {
                // The station id is read only when sid is neither null nor empty.
                if (!TextUtils.isEmpty(staInfoEntity.sid)) {
                    val stationId = staInfoEntity.sid
                }
                // A null or empty name falls back to " - ", so the suffix step below always has a
                // string to work on.
                var signalName: String = if (!TextUtils.isEmpty(staInfoEntity.name)) {
                    staInfoEntity.name
                } else {
                     " - "
                }
                // 去掉名称末尾的"站"
                signalName = if (signalName.lastIndexOf("站") != -1) {
                    // Cuts at the last 站 and drops it along with anything after it, so "A站"
                    // becomes "A" and "A站B" becomes "A".
                    signalName.substring(
                        0,
                        signalName.lastIndexOf("站")
                    )
                } else {
                    // A name without 站 is kept unchanged.
                    signalName
                }
            }
        }
    }
}
