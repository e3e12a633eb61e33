/*
 * Shows a tabbed list for one module id. A one-row request fetches the module's categories, and
 * each category becomes a pager tab after a leading "all" tab; every pager gets an item adapter
 * chosen from the module id. modeId is the shared state that everything reads. refreshData runs
 * when initModeId sets a new id, from initData, and on login or logout. It updates the title,
 * requests the tabs again and shows or hides the action button. Colours and the back button depend
 * on which kind of activity hosts the fragment.
 */
package com.norlerio.enterprise.ui.fragment.normallist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.StatefulFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.MODE_ID;
import com.norlerio.enterprise.ui.activity.EnterpriseNeedsActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.MainActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.adapter.ActivityListAdapter;
import com.norlerio.enterprise.ui.adapter.CompanyNeedsListAdapter;
import com.norlerio.enterprise.ui.adapter.EnquiryListAdapter;
import com.norlerio.enterprise.ui.adapter.NewsListAdapter;
import com.norlerio.enterprise.ui.adapter.PolicyListAdapter;
import com.norlerio.enterprise.ui.adapter.ProjectDeclaraListAdapter;
import com.norlerio.enterprise.ui.adapter.QuestionListAdapter;
import com.norlerio.enterprise.ui.adapter.ScientificProjectListAdapter;
import com.norlerio.enterprise.ui.adapter.ServiceInfoListAdapter;
import com.norlerio.enterprise.ui.adapter.ShowAdapter;
import com.norlerio.enterprise.ui.adapter.StudySpaceListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.NormalListPager;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class NormalListFragment extends StatefulFragment<State> {
    private View appbar;
    private View v_statusBar;
    private TitleBar v_title;
    private StatusLayout v_statusLayout;
    private NorlerioViewPager v_viewPager;
    private TabLayout v_tabLayout;
    private ViewPagerAdapter viewPagerAdapter;
    private AppCompatTextView btn_action;

    /**
     * The title, the tab request, every pager and the adapter choice all read this; initModeId
     * never sets it to an empty value.
     */
    private String modeId;/*模块id*/

    /**
     * Always asks for page 1 with one row under type "0" and ignores the paging arguments; the
     * observer below reads only the reply's top data. modeId is read when each request is built,
     * so a refresh after initModeId targets the new module.
     */
    private NetPagingData<ContextDataInfo> tabListData = new NetPagingData<ContextDataInfo>() {
        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int pageIndex, int pageCount) {
            return API.create(Init.class).pageList(modeId, "0", 1, 1);
        }
    };

    /**
     * Reads modeId each time a pager asks for an adapter and ignores typeId, so every tab of a
     * module uses the same adapter class. Ids 121 and 119 share one class but pass their own id,
     * and any id not listed falls through to the news adapter.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (ctx, typeId) -> {
        switch (modeId) {/*通用页对于对不同Model需要不同样式Adapter,此处为每个modelId配置对应的Adapter并必须保证准确*/
            case "110":/*学习空间*/
                return new StudySpaceListAdapter(ctx);
            case "112":/*新闻资讯列表*/
                return new NewsListAdapter(ctx);
            case "115":
                return new ScientificProjectListAdapter(ctx);
            case "109":/*FAQ列表*/
                return new QuestionListAdapter();
            case "108":/*活动列表*/
                return new ActivityListAdapter(ctx);
            case "118":/*申报指南列表*/
                return new ProjectDeclaraListAdapter(ctx);
            case "111":/*需求调查列表*/
                return new EnquiryListAdapter(ctx);
            case "113":/*服务信息列表*/
                return new ServiceInfoListAdapter(ctx);
            case "121":
                return new CompanyNeedsListAdapter(ctx, "121");
            case "119":
                return new CompanyNeedsListAdapter(ctx, "119");
            case "120":/*政策列表*/
                return new PolicyListAdapter(ctx);
            case "125":/*活动展示*/
                return new ShowAdapter(ctx);
        }
        return new NewsListAdapter(ctx);/*默认*/
    };

    @Override
    protected State onCreateState() {
        return new State();
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_normal_list);
        initView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {
        btn_action = findViewById(R.id.btn_action);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        appbar = findViewById(R.id.appbar);
        v_statusBar = findViewById(R.id.v_statusBar);
        v_title = findViewById(R.id.v_title);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_tabLayout = findViewById(R.id.v_tabLayout);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * Ignores empty ids and a repeat of the current id, so the same value never triggers a second
     * request. A new id refreshes at once if a context exists; otherwise it waits for the
     * refreshData call in initData.
     */
    public NormalListFragment initModeId(String modeId) {
        if (!StringUtils.isEmpty(modeId) && !modeId.equals(this.modeId)) {
            this.modeId = modeId;
            refreshData();
        }
        return this;
    }

    /**
     * 此Fragment可以工作在全屏Activity上，也可以工作在MainActivity底部导航展示部分，
     * 需要根据具体的场景来调整样式
     */
    public boolean isOnLightFullScreenActivity() {
        // This is an instanceof check, so subclasses of FullScreenActivity also count.
        return getActivity() instanceof FullScreenActivity;
    }

    private void initData() {
        // Under any other host, the back button shows and v_statusBar is hidden. On a full-screen
        // activity, v_statusBar stays visible and the top bar gets the home background with white
        // title text.
        if (!isOnLightFullScreenActivity()) {
            v_title.showBackButton();
            v_statusBar.setVisibility(View.GONE);
        } else {
            v_statusBar.setVisibility(View.VISIBLE);
            appbar.setBackgroundResource(R.drawable.bg_home_top_bar);
            v_title.setTitleTextColor(Color.WHITE);
        }
        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
        v_viewPager.setScrollable(true);
        tabListData.bindErrorViewWithoutNoData(this, v_statusLayout);
        // Each reply rebuilds all tabs from scratch. An "all" tab with type "0" comes first, then
        // one tab per top-data entry in reply order, using its type id and info type. For example,
        // two entries give three tabs. The pager then returns to the first tab.
        tabListData.observe(this, model -> {
            viewPagerAdapter.removeAllPager();
            viewPagerAdapter.addPager(new NormalListPager(getContext(), this, modeId, "0", getString(R.string.activity_list_tab_name_all),
                    adapterCreator));
            for (PagingModelTopData item : model.getTopData()) {
                viewPagerAdapter.addPager(new NormalListPager(getContext(), this, modeId, item.getType_id(), item.getInfo_type(),
                        adapterCreator));
            }
            viewPagerAdapter.notifyDataSetChanged();
            if (viewPagerAdapter.getCount() > 0) v_viewPager.setCurrentItem(0);
        });
        // This first load is skipped if initModeId has not yet supplied an id.
        refreshData();
        // Login and logout both rerun refreshData, so the title, tabs and action button are
        // rebuilt after either change.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                refreshData();
            }
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogout(OnLogoutEvent event) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // Without a context or a module id the whole refresh is silently skipped.
        if (getContext() != null && !StringUtils.isEmpty(modeId)) {
            v_title.setTitle(MODE_ID.Util.titleStringRes(getContext(), modeId));
            tabListData.refresh();
            // The action button is shown only in MainActivity with module 121. Every other case
            // hides it, so switching away from 121 removes it again.
            if (getActivity() instanceof MainActivity) {
                if ("121".equals(modeId)) {
                    btn_action.setText("");
                    btn_action.setBackgroundResource(R.mipmap.demand_new);
                    // Guests are sent to the login screen. Logged-in users wait for an
                    // asynchronous profile check: if complete, the needs screen opens with an
                    // empty argument; otherwise a prompt asks them to finish their personal info
                    // and the profile screen opens.
                    btn_action.setOnClickListener(new NoDoubleClickListener(v -> {
                        if (UserHelper.hasLogin()) {
                            UserHelper.isCompleted(v.getContext(), completed -> {
                                if (completed) {
                                    EnterpriseNeedsActivity.startThis(v.getContext(), "");
                                } else {
                                    CustomToast.showShort("请完善个人信息");
                                    PersonDataActivity.startThis(v.getContext());
                                }
                            });
                        } else {
                            LoginActivity.startThis(v.getContext());
                        }
                    }));
                    btn_action.setVisibility(View.VISIBLE);
                } else {
                    btn_action.setVisibility(View.GONE);
                }
            } else {
                btn_action.setVisibility(View.GONE);
            }
        }
    }

}
