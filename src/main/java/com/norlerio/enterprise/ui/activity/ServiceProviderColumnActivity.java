/*
 * Shows the logged-in user's own service-provider rows as name/value lines. The static launcher
 * sends a user who is not logged in to the login screen instead of opening this page. onCreate
 * binds the list to an adapter over the shared rows field and ties the status layout to the
 * request's errors. The observer replaces the rows and refreshes the adapter whenever data
 * arrives. The request is fired last, after the observer is registered.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.ui.adapter.ServiceDataAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;

/**
 * 服务商栏目：已开通服务商的用户查看自己的服务商信息（名称/值行）
 */
public class ServiceProviderColumnActivity extends BaseActivity {

    /**
     * Backing list owned by this activity and shared with the adapter. Only the observer changes
     * it: it clears the list, refills it and then notifies.
     */
    private final ArrayList<ServiceProviderDetail.ContextData> rows = new ArrayList<>();

    public static void startThis(Context context) {
        // When not logged in, login opens and the method returns, so this page never starts
        // without a user id for its request.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, ServiceProviderColumnActivity.class));
    }

    private final NetData<ArrayList<ServiceProviderDetail.ContextData>> netData = new NetData<ArrayList<ServiceProviderDetail.ContextData>>() {
        @Override
        protected Call<ResponseBase<ArrayList<ServiceProviderDetail.ContextData>>> onRequestCreate() {
            // The user id is read when request() builds the call, not when this field is created.
            return API.create(User.class).myServiceInfo(UserHelper.getUserId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_column);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        RecyclerView v_list = findViewById(R.id.v_list);
        v_list.setLayoutManager(new LinearLayoutManager(this));
        ServiceDataAdapter adapter = new ServiceDataAdapter(this, rows);
        v_list.setAdapter(adapter);
        netData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        netData.observe(this, data -> {
            // Clearing first means a repeated response replaces the rows instead of appending
            // duplicates.
            rows.clear();
            rows.addAll(data);
            adapter.notifyDataSetChanged();
        });
        netData.request();
    }
}
