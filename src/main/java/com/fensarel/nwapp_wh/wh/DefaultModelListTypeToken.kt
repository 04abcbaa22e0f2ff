/*
 * Captures the generic type List<ModelBean> so Gson can deserialize a JSON array into model beans.
 */
package com.fensarel.nwapp_wh.wh

import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_wh.bean.user.ModelBean

class DefaultModelListTypeToken : TypeToken<List<ModelBean>>() {
}
