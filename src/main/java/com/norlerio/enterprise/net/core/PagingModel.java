/*
 * Gson model of one page of a paged reply, with snake_case keys mapped to fields through
 * SerializedName. NetPagingData reads currentPage to decide whether to reset, then uses
 * totalCount, pageCount and data.
 */
package com.norlerio.enterprise.net.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页数据：{data, top_data, total_count, page_count, current_page}（页码从 1 开始）
 */
public class PagingModel<T> {

    /**
     * Needs no SerializedName because the field name already matches its key.
     */
    private ArrayList<T> data;
    @SerializedName("top_data")
    private List<PagingModelTopData> topData;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("page_count")
    private int pageCount;
    @SerializedName("current_page")
    private int currentPage;

    public ArrayList<T> getData() {
        return data;
    }

    public List<PagingModelTopData> getTopData() {
        return topData;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
