/*
 * Holds the listener contract that payment code uses to report results by order number.
 */
package com.norlerio.enterprise.framework.pay;

/**
 * 订单支付流程
 */
public class OrderHelper {

    /**
     * 按订单号报告支付结果
     */
    public interface OnPayListener {
        void onCancel(String orderNum);

        void onComplete(String orderNum);
    }
}
