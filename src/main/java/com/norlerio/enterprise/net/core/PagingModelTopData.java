/*
 * One category entry from a page's top_data, read as a type id and an info type string.
 */
package com.norlerio.enterprise.net.core;

/**
 * 分页数据附带的分类（tab）
 */
public class PagingModelTopData {

    private String type_id;
    private String info_type;

    public String getType_id() {
        return type_id;
    }

    public String getInfo_type() {
        return info_type;
    }
}
