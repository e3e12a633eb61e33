/*
 * Describes one message: its title, type name, creation time and introduction, a read flag, and
 * the module, data and project ids that point to its content. It is Serializable, so the whole
 * object can be put into an Intent extra. readflag is the only field with a setter, so it alone
 * can change after the object is built.
 */
package com.norlerio.enterprise.net.obj;

import java.io.Serializable;

/**
 * 消息，readflag "1" = 未读；经Intent传给消息详情页
 */
public class MessageItem implements Serializable {
    private String data_title;
    private String data_type_name;
    private String created_at;
    private String data_introduction;
    private String readflag;
    private String model_id;
    private String data_id;
    private String project_id;

    public String getData_title() {
        return data_title;
    }

    public String getData_type_name() {
        return data_type_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getData_introduction() {
        return data_introduction;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getProject_id() {
        return project_id;
    }
}
