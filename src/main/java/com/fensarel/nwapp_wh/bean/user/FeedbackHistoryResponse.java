/*
 * Holds a result list of ResultBean entries. Each entry pairs one FeedbackInfoEntity with a
 * fileList of FileListBean items.
 */
package com.fensarel.nwapp_wh.bean.user;

import java.io.Serializable;
import java.util.List;

public class FeedbackHistoryResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable like both types it holds, so a whole entry can go through Java serialization.
     */
    public static class ResultBean implements Serializable {
        private FeedbackInfoEntity feedbackInfoEntity;
        private List<FileListBean> fileList;

        public FeedbackInfoEntity getFeedbackInfoEntity() {
            return feedbackInfoEntity;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }
    }
}
