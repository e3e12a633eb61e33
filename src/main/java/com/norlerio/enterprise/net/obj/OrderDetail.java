package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情；pay_status "1" = 已支付，其余为未支付；context_data 为订单明细行
 */
public class OrderDetail {
    private String order_id;
    private String order_title;
    private String order_money;
    private String order_time;
    private String pay_status;
    private List<Person.PersonMessage> context_data = new ArrayList<>();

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

    public String getPay_status() {
        return pay_status;
    }

    public List<Person.PersonMessage> getContext_data() {
        return context_data;
    }
}
