/*
 * Dialog for a bank payment that is confirmed with a verification code. The constructor builds two
 * requests from the order data: one asks the server to send a code, and the other submits the
 * payment with the code the user typed. Opening the dialog sends the first request and starts a
 * 60-second countdown that keeps the resend link disabled. Cancelling and a completed submit each
 * report to the listener and then clear it, so the listener hears at most one outcome.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.DialogUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

/**
 * 获取验证码弹出框
 */
@SuppressWarnings({"unused", "FieldCanBeLocal", "Anonymous2MethodRef"})
public class PayGetCodeDialog extends AlertDialog {

    private String outTradeNo;
    private View view;
    private Context context;
    private ImageView iv_cancle;
    private Button bn_pay;
    private TextView tv_getcode;
    private TextView tv_code;
    // Both requests are built once. Their parameters are captured from the constructor, so every
    // call reuses the same order, amount and payment mode.
    private final NetData<HashMap<String, String>> requestValidCode;
    private final NetData<HashMap<String, String>> requestPaySubmit;
    private OrderHelper.OnPayListener listener;
    // Counts down 60 seconds in 1-second steps. The label shows whole seconds left by integer
    // division; for example, 45500 ms shows 45.
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("重新发送");
            // The resend link is re-enabled only here, at the end of the countdown.
            tv_getcode.setEnabled(true);
        }
    };

    public PayGetCodeDialog(@NonNull AppCompatActivity context,
                            String selectedPayMode,
                            String orderAmount, String orderNum,
                            String bankPaymentId, OrderHelper.OnPayListener listener) {
        super(context);
        this.listener = listener;
        this.outTradeNo = orderNum;
        this.context = context;

        requestValidCode = new NetData<HashMap<String, String>>() {
            @Override
            protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
                return API.create(Order.class).bankPayValidCode(
                        UserHelper.getUserId(),
                        selectedPayMode,
                        orderAmount,
                        orderNum,
                        bankPaymentId
                );
            }
        };

        requestPaySubmit = new NetData<HashMap<String, String>>() {
            @Override
            protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
                // The code is read from tv_code when the request is made, not when it is built, so
                // each submit sends the current input.
                return API.create(Order.class).bankPaySubmit(
                        UserHelper.getUserId(),
                        selectedPayMode,
                        orderAmount,
                        orderNum,
                        bankPaymentId,
                        tv_code.getText().toString()
                );
            }
        };

        // Runs in the constructor so the views exist before show() touches tv_getcode.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //当对话框打开时自动获取一次验证码
        requestValidCode.request();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_getcode, null);
        setView(view);
        tv_code = view.findViewById(R.id.tv_code);

        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background is
        // seen.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        DialogUtils.setWidthHeight(context, this, 300, ViewGroup.LayoutParams.WRAP_CONTENT, view);
        // The back key and outside taps do not close the dialog; only the close icon or a
        // completed payment do.
        setCancelable(false);

        iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        bn_pay = (Button) view.findViewById(R.id.bn_pay);
        tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);

        iv_cancle.setOnClickListener(new NoDoubleClickListener(v -> {
            // Stops the countdown so its callbacks no longer update the label after the dialog
            // closes.
            countDownTimer.cancel();
            cancel();
            if (listener != null) listener.onCancel(outTradeNo);
            // Cleared so that a later completion cannot also report.
            listener = null;
        }));

        //重新获得验证码，需要先获取新的验证码，然后重新倒计时。增加按钮防连点
        tv_getcode.setOnClickListener(new NoDoubleClickListener(v -> {
            requestValidCode.request();
            // Disabled and restarted together, as in show(), so another code cannot be requested
            // until 60 seconds pass.
            tv_getcode.setEnabled(false);
            countDownTimer.start();
        }));

        //提交支付，成功后通知监听者并关闭对话框
        bn_pay.setOnClickListener(new NoDoubleClickListener(v -> {
            requestPaySubmit.request();
            // The observer is tied to the activity's lifecycle, so the context must convert to an
            // AppCompatActivity. On a result it reports completion once and closes. A retry keeps
            // the observer of the first press.
            if (!requestPaySubmit.hasObservers()) requestPaySubmit.observe(ContextUtil.convert2AppCompatActivity(context), result -> {
                if (listener != null) listener.onComplete(outTradeNo);
                listener = null;
                cancel();
            });
        }));
    }

    @Override
    public void show() {
        // Every show disables resend and starts the countdown; the first show pairs with the code
        // requested in onCreate.
        tv_getcode.setEnabled(false);
        countDownTimer.start();
        super.show();
    }
}
