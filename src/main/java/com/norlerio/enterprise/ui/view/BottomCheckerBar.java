/*
 * A bar with approve and reject buttons for reviewing one piece of content. init binds the model
 * and project ids. setStatus decides visibility from the check flag and an asynchronous permission
 * check. review sends the chosen flag with the current user id. Visibility starts as GONE and is
 * reset to GONE at each step, so the bar shows only after a successful permission check.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.norlerio.enterprise.event.OnReviewListChangedEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 详情页底部的审核栏：check_flag为"1"（此内容待当前用户审核）且用户有审核权限时显示并替换页面原有的底栏，否则隐藏。
 * "通过"与"驳回"把审核结果发给服务器，成功后隐藏并通知审核列表。
 */
public class BottomCheckerBar extends LinearLayout {
    private String modelId;
    private String projectId;

    public BottomCheckerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButton("通过", "1");
        addButton("驳回", "0");
        setVisibility(GONE);
    }

    private void addButton(String text, String flag) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new NoDoubleClickListener(view -> review(flag)));
        // Zero width with weight 1 splits the bar evenly between the two buttons.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 绑定内容后先隐藏，等setStatus决定是否显示
     */
    public void init(String modelId, String projectId) {
        this.modelId = modelId;
        this.projectId = projectId;
        setVisibility(GONE);
    }

    public void setStatus(String checkFlag, @Nullable View bottomBar) {
        // Hidden first so that a flag other than "1", or a refused permission, leaves the bar
        // hidden.
        setVisibility(GONE);
        if (!"1".equals(checkFlag)) return;
        UserHelper.hasCheckPermission(getContext(), canCheck -> {
            if (!canCheck) return;
            setVisibility(VISIBLE);
            // The page's own bottom bar is hidden only when this bar shows; passing null skips
            // that step.
            if (bottomBar != null) bottomBar.setVisibility(GONE);
        });
    }

    /**
     * @param flag "1" 通过，"0" 驳回
     */
    private void review(String flag) {
        // Uses whatever ids init stored; both stay null if init was never called.
        API.create(User.class).review(modelId, projectId, UserHelper.getUserId(), flag).enqueue(new ResponseCallback<ResponseSimple>(getContext()) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                CustomToast.showShort(response.body().getMessage());
                setVisibility(GONE);
                // Announces on the bus that the review list changed.
                EventBus.post(new OnReviewListChangedEvent());
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorMsg) {
                // On error only the message shows, and the bar stays visible for another try.
                CustomToast.showShort(errorMsg);
            }
        });
    }
}
