package com.fensarel.nwapp_wh.dao;

/**
 * 下载资料的排序记录 (表 file_sort, 由 FileSortDBOperate 读写): 名称 (不含扩展名) 与资料时间.
 */
public class FileSortDao {

    private String name;
    private String fileTime;

    public FileSortDao(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }
}
