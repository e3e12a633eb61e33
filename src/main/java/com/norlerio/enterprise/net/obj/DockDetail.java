/*
 * Holds one docking record: its status code, project and record ids, contact name and phone, time,
 * title and body text.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 对接记录，data_status：0申请 1对接中 2拒绝 3取消 4服务中 5服务商取消 6服务商完成 7完成
 */
public class DockDetail {
    /**
     * This is the only field with a setter, so the status is the one value code can change after
     * the object is built; it follows the 0 to 7 codes in the class comment.
     */
    private int data_status;
    private String project_id;
    private String data_id;
    private String connect_name;
    private String connect_mobile;
    private String data_time;
    private String data_title;
    private String data_context;

    public int getData_status() {
        return data_status;
    }

    public void setData_status(int data_status) {
        this.data_status = data_status;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getConnect_name() {
        return connect_name;
    }

    public String getConnect_mobile() {
        return connect_mobile;
    }

    public String getData_time() {
        return data_time;
    }

    public String getData_title() {
        return data_title;
    }

    public String getData_context() {
        return data_context;
    }
}
