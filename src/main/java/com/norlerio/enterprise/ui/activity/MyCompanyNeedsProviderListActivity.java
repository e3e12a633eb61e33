/*
 * Lists, page by page, the providers that applied to dock with one need. The caller passes the
 * module id, the need id and a title as extras. The paging source reads the first two from the
 * Intent on each page request, together with the current user id, and every loaded page is handed
 * to CompanyListAdapter. The status layout and the refresh layout are bound to the paging data
 * before the first refresh.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.Company;
import com.norlerio.enterprise.ui.adapter.CompanyListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 需求发布者查看申请对接的服务商（点击打开服务商详情）
 */
public class MyCompanyNeedsProviderListActivity extends BaseActivity {
    /**
     * Extra keys. The value stored under "projectId" is the id of the need whose providers are
     * listed.
     */
    private static final String INTENT_MODEL_ID = "model_id", INTENT_ID = "projectId", INTENT_TITLE = "title";

    /**
     * The title is only shown in the header and is never sent to the server.
     */
    public static void startThis(Context context, String modelId, String projectId, String title) {
        context.startActivity(new Intent(context, MyCompanyNeedsProviderListActivity.class)
                .putExtra(INTENT_MODEL_ID, modelId)
                .putExtra(INTENT_ID, projectId)
                .putExtra(INTENT_TITLE, title));
    }

    /**
     * getIntent is called inside onRequestCreate, which runs after onCreate, so the extras are
     * already present when each page is requested.
     */
    private final NetPagingData<Company> pagingData = new NetPagingData<Company>() {
        @Override
        protected Call<ResponsePaging<Company>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).needsProviderList(getIntent().getStringExtra(INTENT_MODEL_ID), UserHelper.getUserId(),
                    getIntent().getStringExtra(INTENT_ID), page, pageSize);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company_needs_provider_list);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        ((TextView) findViewById(R.id.tv_needTitle)).setText(getIntent().getStringExtra(INTENT_TITLE));
        CompanyListAdapter adapter = new CompanyListAdapter(this);
        ((NorlerioRecyclerView) findViewById(R.id.v_list)).getAdapter().addAdapter(adapter);
        pagingData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        // Pull-to-refresh and load-more gestures on this layout are handed to pagingData.
        pagingData.bindSmartRefreshLayout(this, findViewById(R.id.v_refreshLayout));
        pagingData.observe(this, adapter::insertPagingModelWithNotify);
        // This is the only initial load. The observer and the views are bound first, so the first
        // page is not lost.
        pagingData.refresh();
    }
}
