/*
 * Adds a typed item list and paging numbers to the shared reply status; the type T is erased at
 * runtime, so nothing checks that the stored list really holds T.
 */
package com.nordavel.inspection.entity;

import java.util.List;

/**
 * 列表返回结果 with paging. The list is kept as passed in (an ArrayList), since callers cast it
 * back to ArrayList.
 */
public class DatalistResultEntity<T> extends ResultEntity {

    private List<T> dataList;
    /**
     * Set from the reply; no caller reads it back.
     */
    private Integer pageIndex;
    /**
     * Number of pages; 0 until set.
     */
    private int pageTotal;

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    /**
     * Unboxes the argument into the int field, so passing null throws NullPointerException.
     */
    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }
}
