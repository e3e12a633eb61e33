/*
 * Lists the user's docking records under the fixed module id "121", ten per page. The paging
 * source builds each page request from that id and the current user id, and each page goes to
 * DockListAdapter, which handles actions on the records. The status layout, the refresh layout,
 * the observer and the page size are all set before the first refresh.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.DockDetail;
import com.norlerio.enterprise.ui.adapter.DockListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 我的对接：需求(121)对接记录，操作由DockListAdapter完成
 */
public class MyDockActivity extends BaseActivity {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, MyDockActivity.class));
    }

    /**
     * "121" is hard-coded here and is the same value MyNeedsActivity uses for needs.
     */
    private final NetPagingData<DockDetail> pagingData = new NetPagingData<DockDetail>() {
        @Override
        protected Call<ResponsePaging<DockDetail>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).myDockList("121", UserHelper.getUserId(), page, pageSize);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dock);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        DockListAdapter adapter = new DockListAdapter(this);
        ((NorlerioRecyclerView) findViewById(R.id.v_list)).getAdapter().addAdapter(adapter);
        pagingData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        pagingData.bindSmartRefreshLayout(this, findViewById(R.id.v_refreshLayout));
        pagingData.observe(this, adapter::insertPagingModelWithNotify);
        // Set before refresh() so that the very first request already asks for 10 rows. This value
        // reaches onRequestCreate as pageSize.
        pagingData.setPagingSize(10);
        pagingData.refresh();
    }
}
