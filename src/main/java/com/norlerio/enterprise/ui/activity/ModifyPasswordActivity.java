/*
 * Lets a logged-in user change their password. startThis sends a user with no login to the login
 * screen instead, and onCreate wires three input fields to a double-click-guarded submit button.
 * submit checks the input locally and then makes one server call, which also checks the old
 * password. On success a toast is shown and the screen closes; on failure the server's message is
 * shown and the form keeps what was typed.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 修改密码：原密码与两次新密码，服务器校验原密码
 */
public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Assigned in onCreate and read by submit, so submit relies on onCreate having run first.
     */
    private TextView et_oldPassword, et_newPassword, et_newPassword2;

    /**
     * @param isModify 唯一的调用方（设置页）传true；其含义在调用方不可见，本页不区分
     */
    public static void startThis(Context context, boolean isModify) {
        // The login check runs before the screen opens, so the activity can assume a user id is
        // available when it submits.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        // isModify is not put into the Intent, so every caller gets the same screen.
        context.startActivity(new Intent(context, ModifyPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        et_oldPassword = findViewById(R.id.et_oldPassword);
        et_newPassword = findViewById(R.id.et_newPassword);
        et_newPassword2 = findViewById(R.id.et_newPassword2);
        findViewById(R.id.btn_submit).setOnClickListener(new NoDoubleClickListener(v -> submit()));
    }

    private void submit() {
        String oldPassword = et_oldPassword.getText().toString();
        String newPassword = et_newPassword.getText().toString();
        // The checks run in order and stop at the first failure, each with its own toast: empty
        // old password, then empty new password, then a mismatch. The confirmation field is never
        // checked for empty on its own. If the new password is "abc" and the confirmation is
        // empty, the third check catches it as a mismatch.
        if (TextUtils.isEmpty(oldPassword)) {
            CustomToast.showShort("请输入原密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            CustomToast.showShort("请输入新密码");
        } else if (!newPassword.equals(et_newPassword2.getText().toString())) {
            CustomToast.showShort("两次输入的新密码不一致");
        } else {
            // Reached only after every local check passes. Only the user id, the old password and
            // the new password are sent; the confirmation stays on the device.
            API.create(User.class).modifyPassword(UserHelper.getUserId(), oldPassword, newPassword)
                    .enqueue(new ResponseCallback<ResponseSimple>(this) {
                        @Override
                        public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                            CustomToast.showShort("修改成功");
                            // The screen closes only on success.
                            finish();
                        }

                        @Override
                        public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                            // The error text comes through ResponseCallback and is shown as is;
                            // the fields are not cleared.
                            CustomToast.showShort(message);
                        }
                    });
        }
    }
}
