/*
 * ResultData holds one string, catalog, readable only through its getter.
 */
package com.fensarel.nwapp_wh.base;

public class BookGuide {
    public static class ResultData {
        private String catalog;

        public String getCatalog() {
            return catalog;
        }
    }
}
