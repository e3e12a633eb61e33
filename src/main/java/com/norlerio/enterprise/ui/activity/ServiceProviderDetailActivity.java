/*
 * Shows one service provider's logo, name and introduction above a list of data rows. The launcher
 * stores a model id and a company id as extras. The detail request reads both back from the Intent
 * and adds the current user id. onCreate sets up the list over a local rows list and routes errors
 * to the status layout. Each detail response fills the header views and replaces the rows, and the
 * request is fired once the observer is in place.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.ui.adapter.ServiceDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商详情：名称、简介和服务商资料行（ServiceDataAdapter）
 */
public class ServiceProviderDetailActivity extends BaseActivity {
    private static final String INTENT_MODEL_ID = "model_id";
    private static final String INTENT_COMPANY_ID = "companyId";

    /**
     * @param second 调用方都传""，本页不读
     */
    public static void startThis(Context context, String modelId, String second, String companyId) {
        // Only modelId and companyId go into the Intent; the second argument is dropped.
        context.startActivity(new Intent(context, ServiceProviderDetailActivity.class)
                .putExtra(INTENT_MODEL_ID, modelId)
                .putExtra(INTENT_COMPANY_ID, companyId));
    }

    private final NetData<ServiceProviderDetail> detailNetData = new NetData<ServiceProviderDetail>() {
        @Override
        protected Call<ResponseBase<ServiceProviderDetail>> onRequestCreate() {
            // The user id passes through filterEmpty with null as its fallback value.
            return API.create(Init.class).serviceProviderDetail(getIntent().getStringExtra(INTENT_MODEL_ID),
                    StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_COMPANY_ID));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_detail);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        // This local list is captured by both the adapter and the observer lambda, so both always
        // see the same rows.
        List<ServiceProviderDetail.ContextData> rows = new ArrayList<>();
        ServiceDataAdapter adapter = new ServiceDataAdapter(this, rows);
        RecyclerView rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        rv_data.setAdapter(adapter);

        detailNetData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        detailNetData.observe(this, detail -> {
            Glide.with(this).load(detail.getCompany_logo()).into((ImageView) findViewById(R.id.iv_logo));
            ((TextView) findViewById(R.id.tv_name)).setText(detail.getCompany_name());
            ((TextView) findViewById(R.id.tv_introduction)).setText(detail.getCompany_introduction());
            // Clear then add, so a repeated response replaces the rows rather than extending them.
            rows.clear();
            rows.addAll(detail.getContext_data());
            adapter.notifyDataSetChanged();
        });
        detailNetData.request();
    }
}
