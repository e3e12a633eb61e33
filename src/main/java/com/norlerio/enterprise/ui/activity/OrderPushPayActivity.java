/*
 * Shows one order and pays for it by bank card, WeChat or 龙支付. detailNetData loads the order into
 * the field order and fills the screen. The bank button loads the card list, then a chooser, then
 * PayGetCodeDialog. The WeChat and 龙支付 buttons set payMode and fetch payment parameters, and
 * payNetData's observer passes them to the matching SDK. Every outcome reaches payListener, which
 * calls checkPayStatus. That sets afterPay and reloads the order, and the next details result
 * shows the server's status in a toast.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.Platform;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPayHelper;
import com.norlerio.enterprise.framework.pay.wechat.WxPay;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.net.obj.OrderDetail;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.SignUpDetailAdapter;
import com.norlerio.enterprise.ui.dialog.PayGetCodeDialog;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情与支付：银行卡（短信验证码）、微信、龙支付。
 * 本页从不自行认定已支付：任一支付方式结束后都重新取订单，显示服务器给出的支付状态
 */
public class OrderPushPayActivity extends BaseActivity {
    /**
     * Extra key holding the id of the order to load.
     */
    private static final String INTENT_ID = "orderId";
    // pay_mode：1 银行卡，2 微信，3 龙支付
    private static final String PAY_BANK = "1", PAY_WECHAT = "2", PAY_DRAGON = "3";

    /**
     * Set only by the details observer. The payment paths read order_id and order_money from it,
     * so they rely on the details having loaded first.
     */
    private OrderDetail order;
    /**
     * Written by requestPay just before payNetData.request(). It is read twice: when the request
     * is built, and in the observer to choose between WeChat and 龙支付.
     */
    private String payMode;
    /**
     * Set by checkPayStatus and cleared by the next details result. So the status toast appears
     * once after each payment attempt and never on the first load.
     */
    private boolean afterPay;

    public static void startThis(Context context, String orderId) {
        context.startActivity(new Intent(context, OrderPushPayActivity.class).putExtra(INTENT_ID, orderId));
    }

    private final NetData<OrderDetail> detailNetData = new NetData<OrderDetail>() {
        @Override
        protected Call<ResponseBase<OrderDetail>> onRequestCreate() {
            return API.create(Order.class).orderDetail(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID));
        }
    };

    /**
     * Requested again on each bank-button tap, so the chooser always shows the current card list.
     */
    private final NetData<MyBankListResp> bankNetData = new NetData<MyBankListResp>() {
        @Override
        protected Call<ResponseBase<MyBankListResp>> onRequestCreate() {
            return API.create(Common.class).myBankList(UserHelper.getUserId());
        }
    };

    /**
     * 微信、龙支付的支付参数
     */
    private final NetData<HashMap<String, String>> payNetData = new NetData<HashMap<String, String>>() {
        @Override
        protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
            // order and payMode are read when the request is made; for this path payMode is always
            // "2" or "3".
            return API.create(Order.class).orderPay(UserHelper.getUserId(), order.getOrder_id(), payMode);
        }
    };

    /**
     * Cancel and completion are handled the same way, because the screen shows only the status the
     * server reports.
     */
    private final OrderHelper.OnPayListener payListener = new OrderHelper.OnPayListener() {
        @Override
        public void onCancel(String orderNum) {
            checkPayStatus();
        }

        @Override
        public void onComplete(String orderNum) {
            checkPayStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_push_pay);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        List<Person.PersonMessage> rows = new ArrayList<>();
        SignUpDetailAdapter adapter = new SignUpDetailAdapter(this, rows);
        RecyclerView rv_detail = findViewById(R.id.rv_detail);
        rv_detail.setLayoutManager(new LinearLayoutManager(this));
        rv_detail.setAdapter(adapter);
        TextView tv_status = findViewById(R.id.tv_status);

        detailNetData.bindErrorView(this, (StatusLayout) findViewById(R.id.v_statusLayout));
        // The lambda parameter has the same name as the field; this line stores the result into
        // the field.
        detailNetData.observe(this, order -> {
            this.order = order;
            // Only a pay_status of exactly "1" counts as paid. Any other value, including null,
            // shows 未支付 and keeps the payment buttons visible.
            boolean paid = "1".equals(order.getPay_status());
            ((TextView) findViewById(R.id.tv_title)).setText(order.getOrder_title());
            ((TextView) findViewById(R.id.tv_time)).setText(order.getOrder_time());
            ((TextView) findViewById(R.id.tv_money)).setText("¥" + order.getOrder_money());
            tv_status.setText(paid ? "已支付" : "未支付");
            findViewById(R.id.v_payGroup).setVisibility(paid ? View.GONE : View.VISIBLE);
            // rows is the same list object given to SignUpDetailAdapter at construction. It is
            // refilled in place rather than replaced, so the adapter sees the new rows.
            rows.clear();
            rows.addAll(order.getContext_data());
            adapter.notifyDataSetChanged();
            // For example, after a successful payment the reload sets tv_status to 已支付, and the
            // toast reads "订单已支付".
            if (afterPay) {
                afterPay = false;
                CustomToast.showShort("订单" + tv_status.getText());
            }
        });
        detailNetData.request();

        bankNetData.observe(this, resp -> {
            List<MyBankListResp.Item> cards = resp.getBank_list();
            // With no cards, a toast asks the user to add one and no chooser opens.
            if (cards.isEmpty()) {
                CustomToast.showShort("请先添加银行卡");
                return;
            }
            String[] names = new String[cards.size()];
            for (int i = 0; i < names.length; i++) {
                String no = cards.get(i).getAccountno();
                // Each label is the bank name plus the last four digits of the account number. For
                // example, "12345678" becomes "5678". Numbers of four characters or fewer are
                // shown whole, and a null number appears as "null".
                names[i] = cards.get(i).getBank_name() + " " + (no == null || no.length() <= 4 ? no : no.substring(no.length() - 4));
            }
            // names and cards share the same order, so the tapped index which picks the matching
            // card's paycard_id.
            new AlertDialog.Builder(this).setTitle("选择银行卡").setItems(names, (d, which) ->
                    new PayGetCodeDialog(this, PAY_BANK, order.getOrder_money(), order.getOrder_id(), cards.get(which).getPaycard_id(), payListener).show()
            ).show();
        });
        payNetData.observe(this, params -> {
            // Only the WeChat and 龙支付 buttons call requestPay, so any mode that is not WeChat here
            // is 龙支付.
            if (PAY_WECHAT.equals(payMode)) {
                wxPay(params);
            } else {
                dragonPay(params);
            }
        });

        findViewById(R.id.btn_bank).setOnClickListener(new NoDoubleClickListener(v -> bankNetData.request()));
        findViewById(R.id.btn_wechat).setOnClickListener(new NoDoubleClickListener(v -> requestPay(PAY_WECHAT)));
        findViewById(R.id.btn_dragon).setOnClickListener(new NoDoubleClickListener(v -> requestPay(PAY_DRAGON)));
    }

    /**
     * payMode must be set before request(), because onRequestCreate and the observer both read it.
     */
    private void requestPay(String mode) {
        payMode = mode;
        payNetData.request();
    }

    /**
     * Copies the server's parameters into the WeChat PayReq one key per field. A missing key
     * leaves its field null.
     */
    private void wxPay(Map<String, String> params) {
        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.packageValue = params.get("package");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");
        // The listener is registered under this order id before sendReq, so the WeChat result can
        // be routed back to it.
        WxPay.setOnPayListener(order.getOrder_id(), payListener);
        // If sendReq returns false, the registration is cleared and the attempt is treated as a
        // cancel, which still reloads the order status.
        if (!WXAPIFactory.createWXAPI(this, req.appId).sendReq(req)) {
            WxPay.setOnPayListener(null, null);
            payListener.onCancel(order.getOrder_id());
        }
    }

    /**
     * The server's "params" string goes to DragonPayHelper unchanged. Success and failure both end
     * in payListener, so both lead to a status reload.
     */
    private void dragonPay(Map<String, String> params) {
        new DragonPayHelper(this, params.get("params")).setListener(new CcbPayResultListener() {
            @Override
            public void onSuccess(Map<String, String> result) {
                payListener.onComplete(order.getOrder_id());
            }

            @Override
            public void onFailed(String errorMessage) {
                payListener.onCancel(order.getOrder_id());
            }
        }).pay(Platform.PayStyle.WECHAT_PAY);
    }

    /**
     * 支付结果以服务器的订单状态为准
     */
    private void checkPayStatus() {
        // Set before the reload so the details observer knows this result should produce the
        // status toast.
        afterPay = true;
        // The reload is posted to the UI thread because payListener can be reached from the
        // payment SDKs' callbacks.
        CustomToast.runOnUiThread(detailNetData::request);
    }
}
