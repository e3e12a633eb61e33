/*
 * Shows a paged list of the people signed up for one activity, under a header with the activity's
 * title, time and sign-up count. The caller passes these as four string extras. initView fills the
 * title and time, and initData sets up the pagingData field, whose request reads the id extra for
 * every page. The status layout and the pull-to-refresh layout are bound to the same paging
 * object, and every loaded page goes to the adapter.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Activity;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.adapter.ActivitySignUpListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @des 报名列表
 */
public class ActivitySignUpListActivity extends FullScreenActivity {

    private Toolbar v_title;
    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private TextView tv_activity_name, tv_time, tv_num;
    private NorlerioRecyclerView v_list;
    private ActivitySignUpListAdapter adapter;

    /**
     * Intent extra keys, used both when writing in startThis and when reading in this activity.
     */
    private static final String ID = "id";
    private static final String NUM = "num";
    private static final String TITLE = "title";
    private static final String TIME = "time";

    public static void startThis(Context context, String id, String num, String title, String time) {
        // Without a login the user is sent to the login screen and the list is never opened,
        // because each page request needs the user id.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }

        Intent intent = new Intent(context, ActivitySignUpListActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(NUM, num);
        intent.putExtra(TITLE, title);
        intent.putExtra(TIME, time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_list);
        initView();
        initData();
    }

    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        tv_num = findViewById(R.id.tv_num);
        tv_activity_name = findViewById(R.id.tv_activity_name);
        tv_time = findViewById(R.id.tv_time);

        tv_activity_name.setText(getIntent().getStringExtra(TITLE));
        tv_time.setText(getIntent().getStringExtra(TIME));
        v_title.setNavigationOnClickListener(view -> finish());
    }

    private void initData() {
        // The page size is set before refresh() starts the first load.
        pagingData.setPagingSize(20);
        pagingData.refresh();
        // When the count extra is absent or empty, filterEmpty supplies "0", giving 已报名（0人）.
        tv_num.setText("已报名（" + StringUtils.filterEmpty(getIntent().getStringExtra(NUM), "0") + "人）");
        // The list's adapter takes child adapters, and this one is also kept in a field so the
        // observer below can reach it.
        v_list.getAdapter().addAdapter(adapter = new ActivitySignUpListAdapter(this));
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        pagingData.observe(this, adapter::insertPagingModelWithNotify);
    }


    /**
     * The field is built before onCreate, but getIntent() is only read inside onRequestCreate,
     * which runs when a page is requested after launch.
     */
    private NetPagingData<PersonalData> pagingData = new NetPagingData<PersonalData>() {
        @Override
        protected Call<ResponsePaging<PersonalData>> onRequestCreate(int page, int pageSize) {
            // Each request sends the user id and the activity id extra, plus the page number and
            // size that the paging object supplies.
            return API.create(Activity.class).getActivityList(UserHelper.getUserId(), getIntent().getStringExtra(ID), page, pageSize);
        }
    };
}
