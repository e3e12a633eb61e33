/*
 * Holds one row of the payment list: id, title, amount and time, all as strings; OrderDetail
 * extends it with status and lines.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 我的缴费列表行
 */
public class OrderPayListItem {
    private String order_id;
    private String order_title;
    private String order_money;
    private String order_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_title() {
        return order_title;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getOrder_time() {
        return order_time;
    }
}
