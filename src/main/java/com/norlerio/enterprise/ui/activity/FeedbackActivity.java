/*
 * Lets the user type feedback and send it together with their user id. The text is trimmed first,
 * so input made only of spaces counts as empty and shows a prompt instead of sending a request. On
 * success a toast is shown and the screen closes. On error the message is shown and the typed text
 * stays for another try.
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
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 意见反馈：提交一段文字
 */
public class FeedbackActivity extends BaseActivity {

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        // Looked up once in onCreate and captured by the click lambda, so each tap reads the text
        // as it is at that moment.
        TextView et_content = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new NoDoubleClickListener(v -> {
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                CustomToast.showShort("请输入反馈内容");
                return;
            }
            // The trimmed text is what gets sent, not the raw field content; the callback gets
            // this activity as its context.
            API.create(Common.class).feedback(UserHelper.getUserId(), content)
                    .enqueue(new ResponseCallback<ResponseSimple>(this) {
                        @Override
                        public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                            CustomToast.showShort("提交成功");
                            finish();
                        }

                        @Override
                        public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                            CustomToast.showShort(message);
                        }
                    });
        }));
    }
}
