/*
 * Shows the logged-in user's messages in a tab-linked view pager. It starts with a single "全部"
 * pager fed by a paged message request. When that pager's callback delivers the type list, every
 * pager is replaced by one MessageListPager per type, and all of them build their adapters through
 * adapterCreator. The request is started in an instance initializer, so it begins when the
 * activity object is constructed, before onCreate.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.ui.adapter.MessageListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListPager;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MessageListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MessageCenterActivity extends BaseActivity {

    private TitleBar v_title;

    public static void startThis(Context context) {
        startThis(context, false);
    }

    /**
     * A caller without a login is sent to LoginActivity instead. addFlags adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a context that
     * is not an Activity.
     */
    public static void startThis(Context context, boolean addFlags) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            Intent intent = new Intent(context, MessageCenterActivity.class);
            if (addFlags) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initView();
        initData();
    }

    private ViewPagerAdapter viewPagerAdapter;
    private NorlerioViewPager v_viewPager;
    private TabLayout v_tabLayout;

    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();

        v_viewPager = findViewById(R.id.v_viewPager);
        v_tabLayout = findViewById(R.id.v_tabLayout);
    }

    private void initData() {
        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);

        // The last lambda receives the type list. removeAllPager also drops this "全部" pager, so
        // afterwards the tabs hold only the per-type pagers, each built from a type_id and
        // info_type.
        viewPagerAdapter.addPager(BaseListPager.DEFAULT(this, this, null, "全部", adapterCreator, initNetData, pagingModelTopDatas -> {
            viewPagerAdapter.removeAllPager();
            for (PagingModelTopData data : pagingModelTopDatas) {
                viewPagerAdapter.addPager(new MessageListPager(getThisActivity(), getThisActivity(), data.getType_id(), data.getInfo_type(), adapterCreator));
            }
            viewPagerAdapter.notifyDataSetChanged();
        }));

        // Refreshes the tabs after the first pager is added; the callback above notifies again
        // after it rebuilds the pagers.
        viewPagerAdapter.notifyDataSetChanged();
        v_viewPager.setScrollable(true);
    }

    private NetPagingData<MessageItem> initNetData = new NetPagingData<MessageItem>() {
        @Override
        protected Call<ResponsePaging<MessageItem>> onRequestCreate(int page, int pageSize) {
            return API.create(Message.class).myMessageList(UserHelper.getUserId(), "", page, pageSize);
        }
    };

    {
        // Initializer blocks run in textual order with field initializers, so this block must stay
        // below the initNetData declaration or initNetData would be null here. It requests pages
        // of size 1.
        initNetData.setPagingSize(1);
        initNetData.refresh();
    }

    /**
     * The factory ignores the context and builds a MessageListAdapter for the given type id.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, typeId) -> new MessageListAdapter(typeId);

}
