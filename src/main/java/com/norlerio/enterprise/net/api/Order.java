/*
 * Declares the order, payment and membership endpoints. Bank-card payment is two calls in order:
 * bankPayValidCode, then bankPaySubmit. The second call repeats the same member, mode, amount,
 * order number and bank payment id and adds valid_code. Replies that have no typed model come back
 * as string maps.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MemberInfo;
import com.norlerio.enterprise.net.obj.OrderDetail;
import com.norlerio.enterprise.net.obj.OrderPayListItem;

import java.util.HashMap;

/**
 * 订单、支付（银行卡：先发短信验证码，再带验证码提交）与会员开通
 */
public interface Order extends API.BASE {

    /**
     * Here type_id comes before member_id and the page size parameter is named size; both ids are
     * Strings, so swapped arguments still compile.
     */
    @ACT("OCSCO000001")
    Call<ResponsePaging<OrderPayListItem>> myPayList(@KEY("type_id") String type_id, @KEY("member_id") String member_id, @KEY("page") int page, @KEY("page_size") int size);

    @ACT("OCSCO000002")
    Call<ResponseBase<HashMap<String, String>>> bankPayValidCode(@KEY("member_id") String member_id, @KEY("pay_mode") String pay_mode, @KEY("order_amount") String order_amount, @KEY("order_num") String order_num, @KEY("bank_payment_id") String bank_payment_id);

    /**
     * Send the same five values used for the code request, plus the valid_code that was received.
     */
    @ACT("OCSCO000003")
    Call<ResponseBase<HashMap<String, String>>> bankPaySubmit(@KEY("member_id") String member_id, @KEY("pay_mode") String pay_mode, @KEY("order_amount") String order_amount, @KEY("order_num") String order_num, @KEY("bank_payment_id") String bank_payment_id, @KEY("valid_code") String valid_code);

    @ACT("OCSCO000004")
    Call<ResponseBase<OrderDetail>> orderDetail(@KEY("member_id") String member_id, @KEY("order_id") String order_id);

    /**
     * orderPay identifies the order by order_id, not by the order_num used in the bank-card calls.
     */
    @ACT("OCSCO000005")
    Call<ResponseBase<HashMap<String, String>>> orderPay(@KEY("member_id") String member_id, @KEY("order_id") String order_id, @KEY("pay_mode") String pay_mode);

    /**
     * memberInfo and openMember take the same member_id and model_id pair.
     */
    @ACT("OCSCO000006")
    Call<ResponseBase<MemberInfo>> memberInfo(@KEY("member_id") String member_id, @KEY("model_id") String model_id);

    @ACT("OCSCO000007")
    Call<ResponseBase<HashMap<String, String>>> openMember(@KEY("member_id") String member_id, @KEY("model_id") String model_id);
}
