/*
 * Serializable pair of a weather code and its message, built either empty or with both values;
 * toString prints only those two fields, not souce.
 */
package com.fensarel.nwapp_wh.bean.live

import java.io.Serializable

class Weather : Serializable {
    var weatherCode: String? = null

    var weatherMsg: String? = null
    private var souce: String? = null

    constructor() {}

    constructor(weatherCode: String?, weatherMsg: String?) {
        this.weatherCode = weatherCode
        this.weatherMsg = weatherMsg
    }

    override fun toString(): String {
        return "Weather{" +
                "weatherCode='$weatherCode'" +
                ", weatherMsg='$weatherMsg'" +
                '}'.toString()
    }
}
