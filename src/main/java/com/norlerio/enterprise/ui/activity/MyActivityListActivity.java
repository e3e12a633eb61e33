/*
 * Lists the logged-in user's activities page by page, ten items per page, in a recycler view with
 * pull-to-refresh and a status layout. The paged request is bound to the status layout for errors
 * and to the refresh layout for reloads. Each page it delivers is appended to the adapter. A
 * successful cancel-sign-up event calls refresh, so the list reloads after a sign-up is withdrawn.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnCancelSignUpEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.adapter.MyActivityListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyActivityListActivity extends BaseActivity {

    private TitleBar v_title;
    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;


    /**
     * A caller without a login is sent to LoginActivity instead of this screen.
     */
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            Intent intent = new Intent(context, MyActivityListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
    }

    private MyActivityListAdapter adapter;

    private void initData() {
        v_title.showBackButton();
        // The adapter is added to the recycler's own adapter through addAdapter instead of
        // replacing it, and the field keeps a reference for the observer below.
        v_list.getAdapter().addAdapter(adapter = new MyActivityListAdapter(this));
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        // Each delivered page is handed to insertPagingModelWithNotify, which inserts it and
        // notifies the list.
        pagingData.observe(this, data -> adapter.insertPagingModelWithNotify(data));
        EventBus.register(this, new Subscribe(){
            @com.squareup.otto.Subscribe
            public void onCancelSignUpEvent(OnCancelSignUpEvent event){
                // Failed cancellations leave the list as it is; only a successful one reloads it.
                if (event.isSuccess()) {
                    pagingData.refresh();
                }
            }
        });
    }

    private NetPagingData<ContextDataInfo> pagingData  = new NetPagingData<ContextDataInfo>(){
        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).myActivityList(UserHelper.getUserId() , page, pageSize);
        }
    };

    {
        // This block runs in textual order after the pagingData initializer, so the field is set
        // here. It fixes the page size at 10 and starts loading when the activity object is
        // constructed.
        pagingData.setPagingSize(10);
        pagingData.refresh();
    }
}
