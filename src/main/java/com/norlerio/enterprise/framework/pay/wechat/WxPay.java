/*
 * Static holder that pairs a pending order number with its listener. onRespCallback consumes the
 * listener, so each registration hears at most one result.
 */
package com.norlerio.enterprise.framework.pay.wechat;

import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信支付结果交给等待中的订单；这里不发起任何扣款
 */
public class WxPay {
    private static String orderNum;
    private static OrderHelper.OnPayListener listener;

    /**
     * 订单交给微信支付前登记，结果回来时通知一次
     */
    public static void setOnPayListener(String orderNum, OrderHelper.OnPayListener listener) {
        WxPay.orderNum = orderNum;
        WxPay.listener = listener;
    }

    static void onRespCallback(PayResp resp) {
        OrderHelper.OnPayListener l = listener;
        // The listener is cleared before dispatch, so a duplicate response finds none. Any errCode
        // other than ERR_OK, including a user cancel, reports onCancel.
        listener = null;
        if (l == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            l.onComplete(orderNum);
        } else {
            l.onCancel(orderNum);
        }
    }
}
