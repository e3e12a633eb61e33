/*
 * Lets a user send an interest request for a company need, showing a read-only summary of the need
 * and the user's own contact details. The need arrives as a Parcelable extra plus its introduction
 * text, and initView copies it into a ContextDataInfo for CompanyNeedsItemView. Name, phone and
 * company come from the personal-data request started in the constructor. The note is capped at
 * 200 characters with a live counter; a successful submit posts OnNeedsInterestedEvent(true),
 * which CompanyNeedsActivity listens for, and closes this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnNeedsInterestedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.item.CompanyNeedsItemView;
import com.norlerio.enterprise.utils.LifecycleUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class CompanyNeedsAddInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the Parcelable EnquiryDetail; INTENT_DETAIL holds the introduction text.
     */
    private static final String INTENT_ID = "project";
    private static final String INTENT_DETAIL = "introduction";
    /**
     * The same limit feeds the text watcher, the counter label and the check in submit.
     */
    private static final int maxContentCount = 200;
    private TextView tv_content;
    private TextView tv_textCount;
    private TextView nameEt;
    private TextView phoneEt;
    private TextView companyEt;
    private TitleBar titleBar;
    private CompanyNeedsItemView v_content;
    private EnquiryDetail detail;

    /**
     * Fetches the profile of the current user id to prefill the contact fields.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    public CompanyNeedsAddInformationActivity() {
        // The request starts at construction, before onCreate; the observer added in initView is
        // what writes its result into the fields.
        personalIndexProvider.request();
    }

    public synchronized static void startThis(@NonNull Context context, @NonNull EnquiryDetail project, String introduction) {
        context.startActivity(new Intent(context, CompanyNeedsAddInformationActivity.class)
                .putExtra(INTENT_ID, project)
                .putExtra(INTENT_DETAIL, introduction));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_needs_add_information);
        initView();
    }

    private void initView() {
        v_content = findViewById(R.id.v_content);
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        // Must be read before the ContextDataInfo below is built from it.
        detail = getIntent().getParcelableExtra(INTENT_ID);
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_telephone);
        companyEt = findViewById(R.id.et_company);

        personalIndexProvider.observe(this, item -> {
            nameEt.setText(item.getName());
            phoneEt.setText(item.getMobile());
            companyEt.setText(item.getCompany());
        });

        findViewById(R.id.ll_choose_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        ContextDataInfo info = new ContextDataInfo();
        info.setData_title(detail.getTitle());
        // The need's creation date fills the stop-date slot, with an empty string when it is
        // missing.
        info.setStop_date(StringUtils.filterEmpty(detail.getCeated_at(), ""));
        info.setData_source(detail.getCompany());
        info.setData_introduction(getIntent().getStringExtra(INTENT_DETAIL));
        info.setData_type_name(detail.getType());
        v_content.setItemData(info);
        // The summary card only displays the need here and does not react to taps.
        v_content.setContentClickable(false);
        tv_content = findViewById(R.id.tv_content);
        tv_textCount = findViewById(R.id.tv_textCount);
        tv_textCount.setText("0/200");
        // Limits the note to maxContentCount and refreshes the counter on each change; 37 typed
        // characters show "37/200".
        LifecycleUtils.watchTextView(this, tv_content, maxContentCount, (s) -> {
            tv_textCount.setText(String.valueOf(s.length()) + "/" + maxContentCount);

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_address:
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Checked again before sending, so an over-long note never reaches the request.
        if (tv_content.getText().length() > maxContentCount) {
            CustomToast.showShort("填写内容的长度超出限制!");
            return;
        }
        // Sends the need's model id and project id, the user id and the note text.
        API.create(Init.class).companyNeedInterest(detail.getModel_id(), UserHelper.getUserId(), detail.getProject_id(), tv_content.getText().toString()).enqueue(new ResponseCallback<ResponseSimple>(CompanyNeedsAddInformationActivity.this) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                EventBus.post(new OnNeedsInterestedEvent(true));
                finish();
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                // A successful HTTP reply whose body code is 2 shows the server's own message; any
                // other failure shows the message from the callback.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().getCode() == 2) {
                    CustomToast.showShort(response.body().getMessage());
                } else {
                    CustomToast.showShort(message);
                }
            }
        });
    }
}
