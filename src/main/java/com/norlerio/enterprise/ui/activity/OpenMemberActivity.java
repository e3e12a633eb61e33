/*
 * Shows what a module membership costs and lets the user open it. infoNetData loads the title,
 * price and introduction for the module id in the Intent as soon as the screen is created.
 * openNetData runs only when the button is tapped. If its result carries an order_id, the user is
 * sent to OrderPushPayActivity and this screen closes. Both requests read the module id from the
 * Intent and the user id when they are made.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MemberInfo;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

/**
 * 模块会员开通（服务器以 code 100 表示未开通）：显示会员说明与价格，开通时生成订单并转到订单支付页
 */
public class OpenMemberActivity extends BaseActivity {
    private static final String INTENT_MODEL_ID = "model_id";

    public static void startThis(Context context, String modelId) {
        context.startActivity(new Intent(context, OpenMemberActivity.class).putExtra(INTENT_MODEL_ID, modelId));
    }

    /**
     * The only request bound to the status layout, so just its load state and errors appear there.
     */
    private final NetData<MemberInfo> infoNetData = new NetData<MemberInfo>() {
        @Override
        protected Call<ResponseBase<MemberInfo>> onRequestCreate() {
            return API.create(Order.class).memberInfo(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_MODEL_ID));
        }
    };

    /**
     * The result is a plain string map, and only its "order_id" entry is read.
     */
    private final NetData<HashMap<String, String>> openNetData = new NetData<HashMap<String, String>>() {
        @Override
        protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
            return API.create(Order.class).openMember(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_MODEL_ID));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        infoNetData.bindErrorView(this, (StatusLayout) findViewById(R.id.v_statusLayout));
        // For example, a money value of "99.00" is shown as "¥99.00". The string is used as is,
        // without formatting.
        infoNetData.observe(this, info -> {
            ((TextView) findViewById(R.id.tv_title)).setText(info.getTitle());
            ((TextView) findViewById(R.id.tv_money)).setText("¥" + info.getMoney());
            ((TextView) findViewById(R.id.tv_introduction)).setText(info.getData_introduction());
        });
        infoNetData.request();

        openNetData.observe(this, data -> {
            // A null map, or an order_id that is missing or empty, ends here: nothing opens, the
            // screen stays, and the user can tap again.
            String orderId = data == null ? null : data.get("order_id");
            if (TextUtils.isEmpty(orderId)) return;
            OrderPushPayActivity.startThis(this, orderId);
            // Finishing after starting the payment screen means Back from payment does not return
            // to this screen.
            finish();
        });
        // The double-click guard keeps quick repeated taps from firing several open requests.
        findViewById(R.id.btn_open).setOnClickListener(new NoDoubleClickListener(v -> openNetData.request()));
    }
}
