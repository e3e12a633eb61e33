/*
 * Binds payment orders into InfoRowAdapter rows with title, amount and order time, and makes each
 * row open the payment page for that order.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.OrderPayListItem;
import com.norlerio.enterprise.ui.activity.OrderPushPayActivity;

/**
 * 我的缴费订单：标题、金额、时间，点击打开订单支付页
 */
public class MyPayListAdapter extends InfoRowAdapter<OrderPayListItem> {
    public MyPayListAdapter(Context context) {
    }

    @Override
    void onBindRow(View row, OrderPayListItem item) {
        // An empty amount is passed as null rather than as a bare "¥" sign.
        bindRow(row, null, item.getOrder_title(), TextUtils.isEmpty(item.getOrder_money()) ? null : "¥" + item.getOrder_money(), null, item.getOrder_time());
        row.setOnClickListener(new NoDoubleClickListener(v -> OrderPushPayActivity.startThis(v.getContext(), item.getOrder_id())));
    }
}
