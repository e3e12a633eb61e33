/*
 * Lists the user's own needs under the module id "121", ten per page. A tap opens the detail
 * through the adapter's own binding, and a long press opens EnterpriseNeedsActivity to edit that
 * need. An OnEditNeedsEvent with isSuccess true reloads the list from the first page, so edits
 * made elsewhere show up here. Everything is wired before the single initial refresh.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditNeedsEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.adapter.CompanyNeedsListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 我的需求(121)：点击打开需求详情，长按进入编辑；需求提交后刷新
 */
public class MyNeedsActivity extends BaseActivity {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, MyNeedsActivity.class));
    }

    /**
     * Same hard-coded "121" that MyDockActivity uses. The user id is read on each page request.
     */
    private final NetPagingData<ContextDataInfo> pagingData = new NetPagingData<ContextDataInfo>() {
        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).myNeedsList("121", UserHelper.getUserId(), page, pageSize);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_needs);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        // An anonymous subclass adds a long-press handler on top of whatever
        // CompanyNeedsListAdapter already binds.
        CompanyNeedsListAdapter adapter = new CompanyNeedsListAdapter(this, "121") {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // super runs first, so the adapter's own view setup and click handling stay in
                // place before the long-press listener is added.
                super.onBindViewHolder(holder, position);
                // The id is read at bind time and captured by the listener. A recycled row view is
                // rebound with a new listener carrying its new position's id.
                String id = getData().get(position).getData_id();
                holder.itemView.setOnLongClickListener(v -> {
                    // Returning true consumes the long press, so the row's normal click does not
                    // also fire.
                    EnterpriseNeedsActivity.startThis(v.getContext(), id);
                    return true;
                });
            }
        };
        ((NorlerioRecyclerView) findViewById(R.id.v_list)).getAdapter().addAdapter(adapter);
        pagingData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        pagingData.bindSmartRefreshLayout(this, findViewById(R.id.v_refreshLayout));
        pagingData.observe(this, adapter::insertPagingModelWithNotify);
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEditNeeds(OnEditNeedsEvent event) {
                // A failed edit leaves the list as it is. A successful one restarts paging from
                // the first page.
                if (event.isSuccess()) pagingData.refresh();
            }
        });
        // Set before refresh() so the first request and every reload ask for 10 rows.
        pagingData.setPagingSize(10);
        pagingData.refresh();
    }
}
