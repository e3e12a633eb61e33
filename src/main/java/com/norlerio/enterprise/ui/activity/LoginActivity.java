/*
 * Signs the user in with account and password and passes the result to the rest of the app. Input
 * is checked locally first, with the account trimmed and the password taken as typed; only then is
 * the login request sent. On success the response data is stored through UserHelper, the IM login
 * gets the returned user id and signature, OnLoginEvent(true) is posted and the screen closes.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.LoginData;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 账号密码登录：成功后保存登录信息、登录IM、通知OnLoginEvent并关闭；失败提示原因并停留
 */
public class LoginActivity extends BaseActivity {

    private TextView et_account, et_password;

    public static void startThis(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // 非Activity的context（如MessageCenterActivity.startThis(ctx, true)）须新开任务栈
        if (ContextUtil.convert2Activity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new NoDoubleClickListener(v -> login()));
    }

    private void login() {
        String account = et_account.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as part of it, and a
        // password of only spaces passes the empty check.
        String password = et_password.getText().toString();
        // The account is checked before the password, so when both are empty only the account
        // prompt appears.
        if (TextUtils.isEmpty(account)) {
            CustomToast.showShort("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CustomToast.showShort("请输入密码");
            return;
        }
        API.create(User.class).login(account, password)
                .enqueue(new ResponseCallback<ResponseBase<LoginData>>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<LoginData>> call, Response<ResponseBase<LoginData>> response) {
                        LoginData data = response.body().getData();
                        // Stored before the IM login and the event, so by the time OnLoginEvent is
                        // posted, UserHelper already holds the new member id and IM values.
                        UserHelper.set(data.getMember_id(), data.getTim_appid(), data.getTim_userid(), data.getTim_usersig());
                        IMHelper.login(getContext(), data.getTim_userid(), data.getTim_usersig());
                        EventBus.post(new OnLoginEvent(true));
                        finish();
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<LoginData>> call, Response<ResponseBase<LoginData>> response, String message) {
                        // On failure nothing is stored, and the screen stays open with both fields
                        // as they were.
                        CustomToast.showShort(message);
                    }
                });
    }
}
