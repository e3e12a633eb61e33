/*
 * Shows the user's organization name and its assistants, and reloads them whenever an assistant is
 * added or edited. One NetData fetches the organization for the current user id. Its observer
 * writes the name into the header and the assistant list into MyAssistantListAdapter. An
 * OnAddOrganizationSuccessEvent subscription repeats the same request, so changes made in
 * AssistantAddAndEditActivity appear when the user comes back.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyOrganization;
import com.norlerio.enterprise.ui.adapter.MyAssistantListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 组织管理：我的组织及其助理；添加/编辑助理后重新加载
 */
public class Organizational_ManagementActivity extends BaseActivity {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, Organizational_ManagementActivity.class));
    }

    /**
     * The user id is read for each request, including the reloads triggered by the event.
     */
    private final NetData<MyOrganization> netData = new NetData<MyOrganization>() {
        @Override
        protected Call<ResponseBase<MyOrganization>> onRequestCreate() {
            return API.create(User.class).myOrganization(UserHelper.getUserId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizational_management);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        TextView tv_organization = findViewById(R.id.tv_organization);
        MyAssistantListAdapter adapter = new MyAssistantListAdapter(this);
        ((NorlerioRecyclerView) findViewById(R.id.v_list)).getAdapter().addAdapter(adapter);
        // The add button opens AssistantAddAndEditActivity with an empty string as its id
        // argument.
        findViewById(R.id.btn_add).setOnClickListener(new NoDoubleClickListener(v -> AssistantAddAndEditActivity.startThis(v.getContext(), "")));
        netData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        // Each result replaces both the header name and the whole assistant list.
        netData.observe(this, organization -> {
            tv_organization.setText(organization.getName());
            adapter.setData(organization.getAssistant_data());
            adapter.notifyDataSetChanged();
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onAddOrganizationSuccess(OnAddOrganizationSuccessEvent event) {
                // Any OnAddOrganizationSuccessEvent triggers a full reload; nothing in the event
                // is read.
                netData.request();
            }
        });
        // Initial load; the event subscription above only handles later changes.
        netData.request();
    }
}
