/*
 * Shows an About screen with a title bar, a back button, a fixed version label and a message text
 * that is filled from the server. In onCreate it makes one request keyed by the current user id.
 * On success the returned CheckVersionResp's context string goes into the message view. On error
 * nothing changes, so the view keeps whatever text its layout gives it.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.CheckVersionResp;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * @des 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private TextView msgTv;
    private TitleBar titleBar;

    /**
     * Starts the screen with no extras, because everything it shows is either fixed or fetched.
     */
    public static void startThis(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        msgTv = findViewById(R.id.tv_msg);
        TextView tv_code = findViewById(R.id.tv_code);
        // The version string is hard-coded here rather than read from the installed package.
        tv_code.setText("当前版本 V2.3.6");

        API.create(Common.class).getData(UserHelper.getUserId())
                .enqueue(new ResponseCallback<ResponseBase<CheckVersionResp>>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response) {
                        // The text comes from getContext() on the data inside the response body.
                        msgTv.setText(response.body().getData().getContext());
                    }

                    // Errors are ignored, so no toast is shown and the message view is left as
                    // laid out.
                    @Override
                    public void onResponseError(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response, String errorMsg) {

                    }
                });
    }
}
