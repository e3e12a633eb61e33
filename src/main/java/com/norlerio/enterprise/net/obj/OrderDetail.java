/*
 * Adds the payment status and line items to a payment list row, using Person's form item type for
 * each line.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情；pay_status "1" = 已支付，其余为未支付；context_data 为订单明细行
 */
public class OrderDetail extends OrderPayListItem {
    private String pay_status;
    /**
     * Starts as an empty list rather than null.
     */
    private List<Person.PersonMessage> context_data = new ArrayList<>();

    public String getPay_status() {
        return pay_status;
    }

    public List<Person.PersonMessage> getContext_data() {
        return context_data;
    }
}
