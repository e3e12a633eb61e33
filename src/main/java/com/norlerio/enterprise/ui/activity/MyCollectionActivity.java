/*
 * Shows the user's collected items, split into tabs by module. At first there is a single 全部 tab
 * whose paging source uses an empty module id. When that tab's data arrives with topData, the
 * pager is cleared and rebuilt with one tab per topData entry. Each new tab gets its own paging
 * source, filtered by the entry's type_id, and an adapter created with the same id. adapterCreator
 * and collectionData are shared factories, so every tab is built the same way and differs only in
 * its module id.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.adapter.ContextDataListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListPager;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 我的收藏：先以“全部”请求取得topData（type_id即模块id），再每个模块一个Tab，点击条目按模块打开详情
 */
public class MyCollectionActivity extends BaseActivity {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    /**
     * Each call returns a new paging source bound to one module id. The empty string is the id the
     * 全部 tab uses. The user id is read on each page request.
     */
    private static NetPagingData<ContextDataInfo> collectionData(String modelId) {
        return new NetPagingData<ContextDataInfo>() {
            @Override
            protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pageSize) {
                return API.create(User.class).myCollectionList(UserHelper.getUserId(), modelId, page, pageSize);
            }
        };
    }

    /**
     * Shared by every tab. It makes a fresh ContextDataListAdapter for each tab from that tab's
     * module id, which is the id the adapter uses when a row opens its detail.
     */
    private final BaseListWithTabPager.AdapterCreator<ContextDataInfo> adapterCreator = (context, modelId) -> new ContextDataListAdapter(modelId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        ViewPagerAdapter viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout((NorlerioViewPager) findViewById(R.id.v_viewPager), (TabLayout) findViewById(R.id.v_tabLayout));
        // Each pager loads its first page when it is selected.
        viewPagerAdapter.addPager(BaseListPager.DEFAULT(this, this, "", "全部", adapterCreator, collectionData(""), topData -> {
            // This clears all pagers, including 全部 itself. Afterwards the tab bar holds exactly
            // one tab per topData entry, in the server's order: three entries give three tabs, and
            // an empty topData gives none.
            viewPagerAdapter.removeAllPager();
            for (PagingModelTopData tab : topData) {
                // The module tabs get an empty topData callback, so loading them never rebuilds
                // the tab bar again.
                viewPagerAdapter.addPager(BaseListPager.DEFAULT(this, this, tab.getType_id(), tab.getInfo_type(), adapterCreator, collectionData(tab.getType_id()), list -> {
                }));
            }
            // Needed so the ViewPager and the TabLayout pick up the rebuilt set of pagers.
            viewPagerAdapter.notifyDataSetChanged();
        }));
        // Shows only the 全部 tab until its first page returns topData.
        viewPagerAdapter.notifyDataSetChanged();
    }
}
