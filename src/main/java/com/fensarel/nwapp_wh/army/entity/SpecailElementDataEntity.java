/*
 * Wraps a map from string keys to lists of SpecialElementDataBean; getResult hands back that map
 * itself, not a copy.
 */
package com.fensarel.nwapp_wh.army.entity;

import com.fensarel.nwapp_wh.army.bean.SpecialElementDataBean;
import java.util.List;
import java.util.Map;

public class SpecailElementDataEntity {
    private Map<String, List<SpecialElementDataBean>> result;

    public Map<String, List<SpecialElementDataBean>> getResult() {
        return result;
    }
}
