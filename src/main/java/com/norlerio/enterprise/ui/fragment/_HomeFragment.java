/*
 * Builds the home screen as one recycler made of stacked section adapters. A NetData provider
 * fetches the home payload with the device location and user id. The first request starts in the
 * constructor, and the status and refresh layouts are bound to the provider. Each result goes to
 * notifyHomeData, which fills the fixed top sections and then appends one list section per
 * recognised content module, in the order the response gives them. Refresh-request, login and
 * logout events all clear the recycler, rebuild the fixed sections and fetch again.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.event.RequestRefreshHomeDataEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.BannerInfo;
import com.norlerio.enterprise.net.obj.ContextData;
import com.norlerio.enterprise.net.obj.HomeResponse;
import com.norlerio.enterprise.ui.activity.ActivityDetailActivity;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;
import com.norlerio.enterprise.ui.activity.ScientificProjectDetailActivity;
import com.norlerio.enterprise.ui.adapter.BaseHomeListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeAchievementsListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeActivityListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeBannerListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeCompanyNeedsListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeEnquiryListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeFunctionListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeMessageListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeNewsListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeOrderListAdapter;
import com.norlerio.enterprise.ui.adapter.HomePolicyListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeProjectDeclaraListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeQuestionnaireListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeStudySpaceListAdapter;
import com.norlerio.enterprise.ui.view.BannerRecyclerView;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class _HomeFragment extends BaseFragment {

    private NorlerioRecyclerView v_content;
    private StatusLayout v_statusLayout;
    private CustomRefreshLayout v_refreshLayout;

    /**
     * Banner and function menu are fixed top sections, always present in adapterList.
     */
    private HomeBannerListAdapter homeBannerListAdapter;
    private HomeFunctionListAdapter homeFunctionListAdapter;

    private HomeOrderListAdapter homeOrderListAdapter;
    private HomeMessageListAdapter homeMessageListAdapter;

    /**
     * Two instances of the same adapter type, built with module ids "119" and "121", so each
     * module has its own list.
     */
    private HomeCompanyNeedsListAdapter homeCompanyNeedsListAdapter_119;
    private HomeCompanyNeedsListAdapter homeCompanyNeedsListAdapter_121;
    private HomeEnquiryListAdapter homeEnquiryListAdapter;
    private HomeProjectDeclaraListAdapter homeProjectDeclaraListAdapter;
    private HomeAchievementsListAdapter homeAchievementsListAdapter;
    private HomeQuestionnaireListAdapter homeQuestionnaireListAdapter;
    private HomeActivityListAdapter homeActivityListAdapter;
    private HomeNewsListAdapter homeNewsListAdapter;
    private HomeStudySpaceListAdapter homeStudySpaceListAdapter;
    private HomePolicyListAdapter homePolicyListAdapter;
    /**
     * Holds only the fixed top sections. notifyHomeData works on a copy, so this list never gains
     * module adapters and repeated results do not pile up.
     */
    private List<DelegateAdapter.Adapter> adapterList;

    /**
     * Longitude, latitude and user id are read each time a request is created, so a refetch after
     * login or a location change sends the current values.
     */
    private NetData<HomeResponse> netDataHome = new NetData<HomeResponse>() {
        @Override
        protected Call<ResponseBase<HomeResponse>> onRequestCreate() {
            return API
                    .create(Init.class)
                    .home(LocationHelper.getLongitude(), LocationHelper.getLatitude(), UserHelper.getUserId());
        }
    };


    public _HomeFragment() {

        // The fetch starts before any view exists, and this list is replaced again in initAdapter.
        netDataHome.request();
        adapterList = new ArrayList<>();
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views must be looked up before initData, because initAdapter and the bindings use
        // them.
        setContentView(R.layout.fragment_home);
        initView();
        initData();
    }

    private void initView() {

        v_content = findViewById(R.id.v_content);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
    }

    private void initData() {

        initAdapter();
        // Only pull-to-refresh is enabled, because the home payload is loaded in one piece here.
        v_refreshLayout.setEnableLoadMore(false);
        netDataHome.bindErrorView(this, v_statusLayout);
        netDataHome.bindSmartRefreshLayout(this, v_refreshLayout);
        // Observe is set up after initAdapter because notifyHomeData dereferences the adapter
        // fields created there.
        netDataHome.observe(this, homeResponse -> notifyHomeData(homeResponse));
        /**
         * 收到刷新首页的请求时清空并重新加载首页数据
         */
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(RequestRefreshHomeDataEvent requestRefreshHomeDataEvent) {
                // All three handlers run the same clear-then-request sequence. Login and logout
                // refetch without checking any event flag, since the request carries the user id.
                clearHomeData();
                netDataHome.request();
            }
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent onLoginEvent) {
                clearHomeData();
                netDataHome.request();

            }
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogout(OnLogoutEvent onLogoutEvent) {
                clearHomeData();
                netDataHome.request();
            }
        });
    }

    private void initAdapter() {

        // Each call makes a fresh list and fresh adapter instances, so after a clear the fields
        // point at new, empty adapters and no old module section survives.
        adapterList = new ArrayList<>();
        /**
         * 顶部banner、功能菜单、订单、消息
         */
        adapterList.add(homeBannerListAdapter = new HomeBannerListAdapter(getContext(), this));
        adapterList.add(homeFunctionListAdapter = new HomeFunctionListAdapter(getContext()));
         adapterList.add(homeOrderListAdapter = new HomeOrderListAdapter(getContext()));
        adapterList.add(homeMessageListAdapter = new HomeMessageListAdapter());
        // Module adapters are created but not added here; each enters the recycler only when a
        // response contains its module id.
        homeCompanyNeedsListAdapter_119 = new HomeCompanyNeedsListAdapter(getContext(),"119");
        homeCompanyNeedsListAdapter_121 = new HomeCompanyNeedsListAdapter(getContext(),"121");
        homeEnquiryListAdapter = new HomeEnquiryListAdapter(getContext());
        homeProjectDeclaraListAdapter = new HomeProjectDeclaraListAdapter(getContext());
        homeAchievementsListAdapter = new HomeAchievementsListAdapter(getContext());
        homeQuestionnaireListAdapter = new HomeQuestionnaireListAdapter(getContext());
        homeActivityListAdapter = new HomeActivityListAdapter(getContext());
        homeNewsListAdapter = new HomeNewsListAdapter(getContext());
        homeStudySpaceListAdapter=new HomeStudySpaceListAdapter(getContext());
        homePolicyListAdapter=new HomePolicyListAdapter(getContext());

        // Until data arrives, the recycler shows only the fixed top sections.
        v_content.getAdapter().setAdapters(adapterList);
    }

    private void clearHomeData() {

        // Clearing and notifying empties the screen at once, before initAdapter installs new empty
        // top sections for the coming response.
        v_content.getAdapter().clear();
        v_content.getAdapter().notifyDataSetChanged();
        initAdapter();
    }

    private void notifyHomeData(HomeResponse homeResponse) {
        // The status moves to content and the refresh indicator stops before the sections are
        // filled.
        v_statusLayout.setStatus(StatusLayout.STATUS_CONTENT);

        v_refreshLayout.finishRefresh();
        // The function menu takes the top_menu entries from the navigation block.
        homeFunctionListAdapter.setData(homeResponse.getNavigation().getTop_menu());
        homeFunctionListAdapter.notifyDataSetChanged();

        /**
         * Banner
         */
        homeBannerListAdapter.setData(homeResponse.getNavigation().getBannerinfo(), new BannerRecyclerView.Parser<BannerInfo>() {
            @Override
            public String getImgUri(BannerInfo bannerInfo) {

                return bannerInfo.getPic();
            }

            @Override
            public void onClick(BannerInfo bannerInfo) {
                // A banner with an empty model id does nothing when tapped.
                if (!StringUtils.isEmpty(bannerInfo.getModel_id())) {
                    // "0" and "109" open pic_url in the browser. "110", "112" and "120" open news
                    // detail with the project and model ids. "115" opens project detail with an
                    // empty third argument, and "108" opens activity detail. The other listed ids
                    // and any unknown id do nothing.
                    switch (bannerInfo.getModel_id()) {
                        case "0":
                            WebBrowserActivity.startThis(getContext(), bannerInfo.getPic_url());
                            break;
                        case "110":
                            NewsDetailActivity.startThis(getContext(), bannerInfo.getProject_id(), bannerInfo.getModel_id());
                            break;
                        case "112":
                            NewsDetailActivity.startThis(getContext(), bannerInfo.getProject_id(), bannerInfo.getModel_id());
                            break;
                        case "115":
                            ScientificProjectDetailActivity.startThis(getContext(), bannerInfo.getProject_id(),"");
                            break;
                        case "108":
                            ActivityDetailActivity.startThis(getContext(), bannerInfo.getProject_id());
                            break;
                        case "109":
                            WebBrowserActivity.startThis(getContext(), bannerInfo.getPic_url());
                            break;
                        case "111":
                            break;
                        case "113":
                            break;
                        case "118":
                            break;
                        case "119":
                            break;
                        case "120":
                            NewsDetailActivity.startThis(getContext(), bannerInfo.getProject_id(), bannerInfo.getModel_id());
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        homeBannerListAdapter.notifyDataSetChanged();

        homeOrderListAdapter.setData(homeResponse.getOrder_data());
        homeOrderListAdapter.notifyDataSetChanged();

        // A copy of the fixed list. For example, modules [112, 999, 119] give banner, function,
        // order, message, news and the 119 company-needs list; 999 has no mapping and is skipped.
        List<DelegateAdapter.Adapter> adapterList = new ArrayList<>(this.adapterList);
        for (ContextData contextData : homeResponse.getContext_data()) {
            // Stays null when the module id has no matching adapter.
            BaseHomeListAdapter baseHomeListAdapter = null;
            /**
             * 按模块id选择对应的列表
             */
            switch (contextData.getModel_id()) {
                case "112":
                    baseHomeListAdapter = homeNewsListAdapter;
                    break;
                case "120":
                    baseHomeListAdapter = homePolicyListAdapter;
                    break;
                case "110":
                    baseHomeListAdapter = homeStudySpaceListAdapter;
                    break;
                case "108":
                    baseHomeListAdapter = homeActivityListAdapter;
                    break;
                case "109":
                    baseHomeListAdapter = homeQuestionnaireListAdapter;
                    break;
                case "115":
                    baseHomeListAdapter = homeAchievementsListAdapter;
                    break;
                case "111":
                    baseHomeListAdapter = homeEnquiryListAdapter;
                    break;
                case "118":
                    baseHomeListAdapter = homeProjectDeclaraListAdapter;
                    break;
                case "119":
                    baseHomeListAdapter = homeCompanyNeedsListAdapter_119;
                    break;
                case "121":
                    baseHomeListAdapter=homeCompanyNeedsListAdapter_121;
                    break;
            }

            // If two modules carry the same id, one adapter is filled twice, keeps the later data
            // and is added twice.
            if (baseHomeListAdapter != null) {
                baseHomeListAdapter.setData(contextData.getInfo());
                // The section title comes from the module's name in the response.
                baseHomeListAdapter.setTitle(contextData.getModel_name());
                adapterList.add(baseHomeListAdapter);
            }
        }

        // Replaces the whole adapter set with the fixed sections plus the matched modules, then
        // triggers a full redraw.
        v_content.getAdapter().setAdapters(adapterList);

        v_content.getAdapter().notifyDataSetChanged();
    }
}
