package com.fensarel.nwapp_wh.base;

import java.util.List;

public class BookGuide {
    private List<ResultData> result;

    public List<ResultData> getResult() {
        return result;
    }

    public static class ResultData {
        private String catalog;

        public String getCatalog() {
            return catalog;
        }
    }
}
