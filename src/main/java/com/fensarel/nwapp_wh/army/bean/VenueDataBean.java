/*
 * Only nests ChildrenBean and its ProgramBean, which is Serializable and holds no fields.
 */
package com.fensarel.nwapp_wh.army.bean;

import java.io.Serializable;

public class VenueDataBean {

    public static class ChildrenBean {

        public static class ProgramBean implements Serializable {
        }
    }
}
