/*
 * Runs a personal-center screen: a column of menu entries that open other screens, plus a header
 * adapter that shows the user's personal data. The data comes from a NetData provider that is
 * asked to fetch when a logged-in user is present: at construction, when the fragment is shown
 * again, and on successful login or profile-edit events. Every result reaches refreshData through
 * the observer set up in initData. refreshData switches the review and service-provider entries
 * and passes the data to the header. A logout pushes a blank record through the same path, and
 * app-branch checks decide which extra entries appear.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.App;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.activity.MyActivityListActivity;
import com.norlerio.enterprise.ui.activity.MyCollectionActivity;
import com.norlerio.enterprise.ui.activity.MyDockActivity;
import com.norlerio.enterprise.ui.activity.MyNeedsActivity;
import com.norlerio.enterprise.ui.activity.MyReviewListActivity;
import com.norlerio.enterprise.ui.activity.Organizational_ManagementActivity;
import com.norlerio.enterprise.ui.activity.ServiceProviderColumnActivity;
import com.norlerio.enterprise.ui.activity.ServiceProvidersListActivity;
import com.norlerio.enterprise.ui.activity.SettingActivity;
import com.norlerio.enterprise.ui.adapter.PersonalCenterHeaderAdapter;
import com.norlerio.enterprise.utils.UserHelper;

public class MyFragment extends BaseFragment {


    /**
     * Recycler that hosts the personal header; initData appends the header adapter to its adapter.
     */
    private NorlerioRecyclerView v_menu_group;

    /**
     * request() builds its call through onRequestCreate, so the user id is read fresh for every
     * request and a fetch after login uses the new id.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class)
                    .getPersonalData(UserHelper.getUserId());
        }
    };

    /**
     * A logged-out user triggers no fetch here, so nothing is requested until a login event or
     * until the fragment is shown again while logged in. The header adapter is built here because
     * initData adds it to the recycler.
     */
    public MyFragment() {
        if (UserHelper.hasLogin())
            personalIndexProvider.request();

        personalCenterHeaderAdapter = new PersonalCenterHeaderAdapter();
    }

    private PersonalCenterHeaderAdapter personalCenterHeaderAdapter;

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Refetch only when the fragment becomes visible, so changes made on other screens reach
        // the header; this is skipped while logged out.
        if (!hidden) {

            if (UserHelper.hasLogin())
                personalIndexProvider.request();
        }

    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: the layout must exist before initViews looks up views, and initViews must
        // assign v_menu_group before initData uses it.
        setContentView(R.layout.fragment_persional_center1);
        initViews();
        initData();
    }


    private void initViews() {

        v_menu_group = findViewById(R.id.v_menu_group);
        findViewById(R.id.v_serviceprovider).setOnClickListener(new NoDoubleClickListener(view -> {
            // The registration page gets the current user id appended as member_id, read at tap
            // time rather than when the listener was set.
            String baseRegisterH5Url = "https://register-portal.example/register/regiteronlinemch?appname=qingqilian&member_id=" + UserHelper.getUserId();
            WebBrowserActivity.startThis(getContext(), baseRegisterH5Url);
        }));
        findViewById(R.id.v_serviceprovidermsg).setOnClickListener(new NoDoubleClickListener(view -> ServiceProviderColumnActivity.startThis(getContext())));
        findViewById(R.id.v_examine).setOnClickListener(new NoDoubleClickListener(view -> MyReviewListActivity.startThis(getActivity())));
        findViewById(R.id.v_activity).setOnClickListener(new NoDoubleClickListener(view -> MyActivityListActivity.startThis(getContext())));
        findViewById(R.id.v_demand).setOnClickListener(new NoDoubleClickListener(view -> MyNeedsActivity.startThis(getActivity())));
        findViewById(R.id.v_docking).setOnClickListener(new NoDoubleClickListener(view -> MyDockActivity.startThis(getActivity())));
        findViewById(R.id.v_collection).setOnClickListener(new NoDoubleClickListener(view -> MyCollectionActivity.startThis(getActivity())));
        findViewById(R.id.v_organization).setOnClickListener(new NoDoubleClickListener(view -> Organizational_ManagementActivity.startThis(getActivity())));
        findViewById(R.id.v_serviceproviderslist).setOnClickListener(new NoDoubleClickListener(view -> ServiceProvidersListActivity.startThis(getActivity())));
        findViewById(R.id.v_services).setOnClickListener(new NoDoubleClickListener(view -> {
        }));
        findViewById(R.id.v_setting).setOnClickListener(new NoDoubleClickListener(view -> SettingActivity.startThis(getActivity())));
        // These branch checks only ever set VISIBLE, so for other branches these entries keep the
        // visibility the layout gives them.
        if (App.equalsCurrentBranch(App.BRANCH.qingqilian)) {
            findViewById(R.id.v_organization).setVisibility(View.VISIBLE);
        }
        if (App.equalsCurrentBranch(App.BRANCH.chanfutong)) {
            findViewById(R.id.v_serviceproviderslist).setVisibility(View.VISIBLE);
        }
        // Two branches show the found-list entry, which only shows a toast; every other branch
        // hides it explicitly.
        if (App.equalsCurrentBranch(App.BRANCH.chanfutong) || App.equalsCurrentBranch(App.BRANCH.luoyi)) {
            View myFoundListView = findViewById(R.id.v_myFoundList);
            myFoundListView.setVisibility(View.VISIBLE);
            myFoundListView.setOnClickListener(view -> {
                CustomToast.showShort("此功能尚未上线，敬请期待！");
            });
        } else {
            findViewById(R.id.v_myFoundList).setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The review entry starts hidden and appears only once personal data arrives with
        // check_flag "1".
        setMyReviewIsVisible(false);
        // The header adapter already exists because the constructor created it.
        v_menu_group.getAdapter().addAdapter(personalCenterHeaderAdapter);

        /**
         * 用户登录后重新请求数据
         */
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnLoginEvent(OnLoginEvent onLoginEvent) {
                // Only a successful login triggers a refetch; a failed one leaves the current data
                // in place.
                if (onLoginEvent.isSuccess()) {
                    personalIndexProvider.request();
                }

            }
        });
        /**
         * 监听退出事件
         */
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnLogoutEvent(OnLogoutEvent onLogoutEvent) {
                // No request is made on logout. A blank record with check_flag "0" goes through
                // refreshData, which takes its logged-out branch if UserHelper no longer reports a
                // login, and the header is given this blank record.
                if (onLogoutEvent.isLogout()) {
                    PersonalData personalData = new PersonalData();
                    personalData.setCheck_flag("0");
                    refreshData(personalData);
                }
            }
        });
        /**
         * 用户资料编辑完成重新请求数据
         */
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnEditInformationEvent(OnEditInformationEvent onEditInformationEvent) {
                if (onEditInformationEvent.isSuccess()) {
                    personalIndexProvider.request();
                }
            }
        });
        // Results from every trigger above arrive here, including the request started in the
        // constructor.
        personalIndexProvider.observe(this, personalData -> {
            refreshData(personalData);
        });
    }

    private void setMyReviewIsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden entry takes up no space in the menu.
        if (visible)
            findViewById(R.id.v_examine).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.v_examine).setVisibility(View.GONE);
    }

    /**
     * When logged in, the review entry is shown only for check_flag "1", and the comparison is
     * written so a null flag just hides it. service_flag "1" shows the provider-info entry and
     * hides registration, "0" does the reverse, and any other value leaves both entries as they
     * were. When logged out, the review entry is hidden, provider info is shown and registration
     * is hidden.
     */
    private void refreshData(PersonalData personalData) {
        if (UserHelper.hasLogin()) {
            setMyReviewIsVisible("1".equals(personalData.getCheck_flag()));
            if (personalData.getService_flag().equals("1")) {//0未开通1是开通
                this.findViewById(R.id.v_serviceprovidermsg).setVisibility(View.VISIBLE);
                this.findViewById(R.id.v_serviceprovider).setVisibility(View.GONE);
            } else if (personalData.getService_flag().equals("0")) {//0未开通1是开通
                this.findViewById(R.id.v_serviceprovidermsg).setVisibility(View.GONE);
                this.findViewById(R.id.v_serviceprovider).setVisibility(View.VISIBLE);
            }
        } else {
            setMyReviewIsVisible(false);
            this.findViewById(R.id.v_serviceprovidermsg).setVisibility(View.VISIBLE);
            this.findViewById(R.id.v_serviceprovider).setVisibility(View.GONE);
        }
        // The header always receives the record, whichever branch ran, including the blank logout
        // record.
        personalCenterHeaderAdapter.setData(personalData);
    }

}
