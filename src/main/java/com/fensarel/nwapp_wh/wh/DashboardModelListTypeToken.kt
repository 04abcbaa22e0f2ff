package com.fensarel.nwapp_wh.wh

import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_wh.bean.user.ModelBean

/**
 * json数据解析类
 */
class DashboardModelListTypeToken : TypeToken<List<ModelBean>>()
