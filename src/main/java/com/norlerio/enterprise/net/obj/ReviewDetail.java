/*
 * Holds one entry of the review list: the pair of ids that locate the reviewed content, plus its
 * title, type name and time, all as strings.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 我的审核列表行，model_id + data_id 指向被审核的内容
 */
public class ReviewDetail {
    private String model_id;
    private String data_id;
    private String data_title;
    private String data_type_name;
    private String data_time;

    public String getModel_id() {
        return model_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getData_title() {
        return data_title;
    }

    public String getData_type_name() {
        return data_type_name;
    }

    public String getData_time() {
        return data_time;
    }
}
