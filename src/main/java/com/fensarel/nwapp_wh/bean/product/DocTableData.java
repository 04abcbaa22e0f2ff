/*
 * A table: headerList gives the columns as qmi_id and qmi_alias pairs, and dataList gives one
 * String-to-String map per row. Nothing here ties a row's keys to the header ids, so matching them
 * is the reader's job.
 */
package com.fensarel.nwapp_wh.bean.product;

import java.util.List;
import java.util.Map;

public class DocTableData {
    private List<Map<String, String>> dataList;
    private List<Header> headerList;

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    public List<Header> getHeaderList() {
        return headerList;
    }

    public static class Header {
        private String qmi_alias;
        private String qmi_id;

        public String getQmi_alias() {
            return qmi_alias;
        }

        public String getQmi_id() {
            return qmi_id;
        }
    }
}
