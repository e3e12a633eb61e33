package com.norlerio.enterprise.server;

import static com.norlerio.enterprise.server.Data.*;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for net.api.Order: the member's orders, membership offers, and the billing acts (bank
 * code and submit, order pay, open membership), which check their input and then answer unpaid
 * (code 100): nothing is ever charged or marked paid here.
 */
final class OrderActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put("OCSCO000001", r -> { // myPayList: tabs by pay_status
            String member = member(r), type = s(r, "type_id");
            List<JsonObject> rows = all(arr(r, "orders"), o -> member.equals(str(o, "member_id")) && (type.isEmpty() || type.equals(str(o, "pay_status"))));
            rows.replaceAll(o -> pick(o, "order_id", "order_title", "order_money", "order_time"));
            return page(r, rows, types(r, "order"));
        });
        Act bankPay = r -> { // bankPayValidCode, bankPaySubmit
            unpaid(r);
            CommonActs.card(r, s(r, "bank_payment_id"));
            if (r.data.has("valid_code")) need(r, "valid_code", "验证码");
            throw new ActError(100, "银行卡支付未开通，订单未支付");
        };
        acts.put("OCSCO000002", bankPay);
        acts.put("OCSCO000003", bankPay);
        acts.put("OCSCO000004", r -> { // orderDetail
            JsonObject order = order(r, s(r, "order_id"));
            return with(pick(order, "order_id", "order_title", "order_money", "order_time", "pay_status"), "context_data", arr(order, "rows"));
        });
        acts.put("OCSCO000005", r -> { // orderPay
            unpaid(r);
            throw new ActError(100, "在线支付未开通，订单未支付");
        });
        acts.put("OCSCO000006", OrderActs::memberInfo);
        acts.put("OCSCO000007", r -> { // openMember
            user(r);
            memberInfo(r);
            throw new ActError(100, "会员开通未开放，未支付");
        });
    }

    /**
     * Whether the member paid for the goods (a module id, as the app's hasPayed sends it in goods_no)
     * for this item (goods_type), or for the whole module (an entry with an empty goods_type).
     * Entries of "paid" come only from tests.
     */
    static boolean paid(Request r, String member, String goods, String itemId) {
        return find(arr(r, "paid"), o -> member.equals(str(o, "member_id")) && model(goods).equals(model(str(o, "goods_no")))
                && (str(o, "goods_type").isEmpty() || itemId.equals(str(o, "goods_type")))) != null;
    }

    private static JsonObject order(Request r, String id) throws ActError {
        String member = member(r);
        JsonObject order = find(arr(r, "orders"), o -> id.equals(str(o, "order_id")) && member.equals(str(o, "member_id")));
        if (order == null) throw new ActError(1, "订单不存在");
        return order;
    }

    /**
     * Checks that the order of the request (order_id or order_num) is the member's and unpaid
     */
    private static void unpaid(Request r) throws ActError {
        if ("1".equals(str(order(r, s(r, r.data.has("order_id") ? "order_id" : "order_num")), "pay_status"))) throw new ActError(1, "订单已支付");
    }

    private static JsonObject memberInfo(Request r) throws ActError {
        JsonObject info = r.store.root.getAsJsonObject("member_info").getAsJsonObject(model(s(r, "model_id")));
        if (info == null) throw new ActError(1, "该模块没有会员服务");
        return info;
    }
}
