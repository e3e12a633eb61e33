/*
 * Signs the user up for an event using a form whose rows come from the server. The launcher passes
 * a serialized event detail and a header image URL. onCreate restores the detail before anything
 * reads it, shows title, time and place, then requests the form rows for the event's project id.
 * Edits in the form are written straight back into the shared datas list, which submit checks and
 * sends. After a successful sign-up the page opens the next screen and closes itself.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Activity;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.ui.adapter.EditPersonDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.ContextDataUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动(108)报名：表单行由服务器给出，必填行填完才提交。
 * 报名应答带 order_id 表示收费活动，转到订单支付页；否则为免费活动，直接到报名成功页
 */
public class SignUpActivity extends BaseActivity {
    private static final String MODEL_ID = "108";
    private static final String INTENT_DETAIL = "detail";
    private static final String INTENT_HEADER_IMG = "headerImgUrl";

    /**
     * Assigned in onCreate from the Intent. The param request and submit both read its project id,
     * so neither may run before that assignment.
     */
    private ActivityDetail detail;
    /**
     * Form state shown by the adapter. The text listener writes each edit into the row at the same
     * position, so this list is exactly what submit validates and sends.
     */
    private final List<Person.PersonMessage> datas = new ArrayList<>();

    public static void startThis(Context context, ActivityDetail detail, String headerImgUrl) {
        context.startActivity(new Intent(context, SignUpActivity.class)
                .putExtra(INTENT_DETAIL, detail)
                .putExtra(INTENT_HEADER_IMG, headerImgUrl));
    }

    private final NetData<Person> paramNetData = new NetData<Person>() {
        @Override
        protected Call<ResponseBase<Person>> onRequestCreate() {
            // Built when request() runs, which happens after detail has been read from the Intent.
            return API.create(Activity.class).signUpParam(UserHelper.getUserId(), MODEL_ID, detail.getProject_id());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must come before the header views and the request below, since all of them dereference
        // detail.
        detail = (ActivityDetail) getIntent().getSerializableExtra(INTENT_DETAIL);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        Glide.with(this).load(getIntent().getStringExtra(INTENT_HEADER_IMG)).into((ImageView) findViewById(R.id.iv_header));
        ((TextView) findViewById(R.id.tv_title)).setText(detail.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText("活动时间：" + StringUtils.filterEmpty(detail.getStartTime(), "暂无"));
        ((TextView) findViewById(R.id.tv_location)).setText("活动地点：" + StringUtils.filterEmpty(detail.getLocation(), "暂无"));

        RecyclerView rv_sign_up = findViewById(R.id.rv_sign_up);
        rv_sign_up.setLayoutManager(new LinearLayoutManager(this));
        EditPersonDataAdapter adapter = new EditPersonDataAdapter(this, datas);
        // Positions line up with datas because the adapter was built over this same list.
        adapter.setOnTextChangeListener((position, text) -> datas.get(position).setValue(text));
        rv_sign_up.setAdapter(adapter);

        paramNetData.observe(this, person -> {
            datas.clear();
            datas.addAll(person.getContext_data());
            adapter.notifyDataSetChanged();
        });
        // Network errors only show a toast, and the form keeps whatever rows it already had.
        paramNetData.observeErrorFromNet(this, e -> CustomToast.showShort(e.getMessage()));
        paramNetData.request();

        findViewById(R.id.btn_submit).setOnClickListener(new NoDoubleClickListener(v -> submit()));
    }

    private void submit() {
        // 第一个未填的必填行提示“请完善…”，不提交
        if (ContextDataUtils.hasNone(datas)) return;
        // The rows are turned into the request's form payload by makeContextData and sent with the
        // user id, the fixed model id and the project id.
        API.create(Activity.class).signUp(UserHelper.getUserId(), MODEL_ID, detail.getProject_id(), ContextDataUtils.makeContextData(datas))
                .enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        HashMap<String, String> data = response.body().getData();
                        // A missing data object and a missing or empty order_id both count as no
                        // order.
                        String orderId = data == null ? null : data.get("order_id");
                        if (TextUtils.isEmpty(orderId)) {
                            ActivitySignupSuccessActivity.startThis(SignUpActivity.this, "0", detail.getTitle(), detail.getStartTime(), detail.getLocation());
                        } else {
                            OrderPushPayActivity.startThis(SignUpActivity.this, orderId);
                        }
                        // Runs in both branches, so Back from the next page does not return to an
                        // already submitted form.
                        finish();
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                        // On failure the page stays open with the entered values, so the user can
                        // submit again.
                        CustomToast.showShort(message);
                    }
                });
    }
}
