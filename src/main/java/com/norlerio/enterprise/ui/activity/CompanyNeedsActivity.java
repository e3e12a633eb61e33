/*
 * Shows one company need fetched by its id and decides what the bottom action button does for the
 * current viewer. startThis checks login and a non-empty id before launching. onCreate binds the
 * views, then initData starts the detail request and wires up the checker bar, the favorite and
 * share title bar, the button click and two event-bus listeners. Each detail result arrives
 * through the NetData observer, which stores it in the detail field and redraws labels, visibility
 * and the button. The click handler reads that same field, and a successful login or interest
 * submission triggers a fresh request.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnNeedsInterestedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class CompanyNeedsActivity extends BaseActivity {
    /**
     * Key for the need id extra; onSaveInstanceState writes the id under this same key.
     */
    private static final String INTENT_ID = "Id";

    /**
     * Latest detail from the observer, null until the first response arrives; the click handler
     * ignores taps while it is still null.
     */
    private EnquiryDetail detail;

    private TextView tv_id, tv_title, tv_type, tv_status;
    private PropsItemLiteView tv_deadline, tv_source, tv_location, tv_time, tv_contact;
    private ConstraintLayout v_root_container;

    private BottomCheckerBar v_checkerBar;
    private Button v_commentBottomBar;
    private TitleBarWithShareAndFav v_title;

    /**
     * Convenience overload that never adds the new-task flag.
     */
    public static void startThis(@NonNull Context context, String Id) {
        startThis(context, false, Id);
    }

    /**
     * Users who are not logged in are sent to the login screen, and an empty id shows an error
     * toast; in both cases nothing is launched.
     */
    public static void startThis(@NonNull Context context, boolean isNewTask, @NonNull String Id) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        if (StringUtils.isEmpty(Id)) {
            CustomToast.showShort("请求错误！");
            return;
        }
        Intent intent = new Intent(context, CompanyNeedsActivity.class)
                .putExtra(INTENT_ID, Id);
        if (isNewTask) {
            // Android requires this flag when starting an activity from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The call is built each time request() runs, so it picks up the current user id and the id
     * from the launching intent; the user id passes through filterEmpty with a null fallback.
     */
    private NetData<EnquiryDetail> detailNetData = new NetData<EnquiryDetail>() {
        @Override
        protected Call<ResponseBase<EnquiryDetail>> onRequestCreate() {
            return API.create(Init.class).needsDetail("121", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_needs1);

        // Views must be bound before initData, because its listeners and the observer write to
        // them.
        initViews();
        initData();
    }

    private void initViews() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_commentBottomBar = findViewById(R.id.v_commentBottomBar);

        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        tv_title = findViewById(R.id.tv_title);
        tv_id = findViewById(R.id.tv_id);
        tv_status = findViewById(R.id.tv_status);
        tv_type = findViewById(R.id.tv_type);
        tv_location = findViewById(R.id.tv_location);
        tv_deadline = findViewById(R.id.tv_deadline);
        tv_source = findViewById(R.id.tv_source);
        tv_time = findViewById(R.id.tv_time);
        tv_contact = findViewById(R.id.tv_contact);
        v_root_container = findViewById(R.id.v_root_container);

    }

    /**
     * Starts the first detail load and attaches every listener; the observer registered at the end
     * drives all later redraws.
     */
    private void initData() {
        detailNetData.request();
        // The checker bar gets the same fixed code "121" and need id that the detail request uses.
        v_checkerBar.init("121", getIntent().getStringExtra(INTENT_ID));
        // The favorite toggle sends "0" when isFav is true and "1" otherwise; share uses the same
        // code, user and need id.
        v_title.initFav(this, (isFav) -> API.create(Common.class)
                .collection("121", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), isFav ? "0" : "1"))
                .initShareEntity("121", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);
        // Click flow: login, then a complete profile, then either the owner path or a payment
        // check for everyone else.
        v_commentBottomBar.setOnClickListener(v -> {
            if (UserHelper.hasLogin()) {
                UserHelper.isCompleted((LifecycleOwner) this, aBoolean -> {
                    if (aBoolean) {
                        if (detail != null) {
                            // When the logged-in user published the need, the button opens the
                            // list of providers for it.
                            if (UserHelper.getUserId().equals(detail.getPublic_notice_member_id())) {
                                MyCompanyNeedsProviderListActivity.startThis(v.getContext(), "121", getIntent().getStringExtra(INTENT_ID), detail.getTitle());
                            } else {
                                // Non-owners who have paid go to the interest form with this
                                // detail and its first context text; the rest are sent to the
                                // membership page.
                                UserHelper.hasPayed(this, "121", getIntent().getStringExtra(INTENT_ID),
                                        hasPayed -> {
                                            if (hasPayed) {
                                                CompanyNeedsAddInformationActivity.startThis(this, detail, detail.getContext_data().get(0).getContext());
                                            } else {
                                                OpenMemberActivity.startThis(this, "121");
                                            }
                                        }
                                );
                            }
                        }
                    } else {
                        // An incomplete profile shows a toast and opens the personal data page
                        // instead.
                        CustomToast.showShort("请完善个人信息");
                        PersonDataActivity.startThis(this);
                    }
                });
            } else {
                LoginActivity.startThis(this);
            }
        });
        // Reloads the detail after a successful login so the button and flags reflect the new
        // user.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent loginEvent) {
                if (loginEvent.isSuccess()) {
                    detailNetData.request();
                }

            }
        });
        // CompanyNeedsAddInformationActivity posts this event with true after a successful submit;
        // the page shows a tip dialog and reloads so the button switches to its applied state.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnInterestedEvent(OnNeedsInterestedEvent interestedEvent) {
                if (interestedEvent.isSuccess()) {
                    new XPopup.Builder(getThisActivity()).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(new BasePopupView(getThisActivity()) {
                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            // The left button opens MyDockActivity and closes the dialog; the
                            // right button only closes it.
                            findViewById(R.id.btn_left).setOnClickListener(v -> {
                                MyDockActivity.startThis(v.getContext());
                                dismiss();
                            });
                            findViewById(R.id.btn_right).setOnClickListener(v -> {
                                dismiss();
                            });
                        }

                        @Override
                        protected int getPopupLayoutId() {
                            return R.layout.dialog_needs_request_connect_tip;
                        }
                    }).toggle();
                    detailNetData.request();
                }

            }
        });
        // Runs for each detail result; it must keep the detail field in step with what is drawn,
        // since the click handler relies on it.
        detailNetData.observe(this, detail -> {
            this.detail = detail;
            // A favorites_flag of "0" is shown as favorited.
            v_title.setDefaultFav("0".equals(detail.getFavorites_flag()));
            tv_title.setText(detail.getTitle());
            tv_id.setText(detail.getProject_id());
            tv_type.setText(detail.getType());
            // Location and time rows are hidden, not left blank, when their values are empty.
            tv_location.setVisibility(isVisibility(!StringUtils.isEmpty(detail.getAddress())));
            tv_time.setVisibility(isVisibility(!StringUtils.isEmpty(detail.getStop_date())));
            tv_location.setValue(detail.getAddress());
            tv_deadline.setValue(detail.getCeated_at());
            tv_source.setValue(detail.getAthor());
            tv_time.setValue(detail.getStop_date());
            // The contact row appears only for status "2", the code the switch below labels as
            // under review.
            if (detail.getStatusm_id().equals("2")) {
                tv_contact.setVisibility(View.VISIBLE);
                tv_contact.setValue(detail.getConnect_member());
            } else {
                tv_contact.setVisibility(View.GONE);
            }
            // Codes not listed here leave the status text as it was.
            switch (detail.getStatusm_id()) {
                case "12":
                    tv_status.setText("已删除");
                    break;
                case "11":
                    tv_status.setText("已关闭");
                    break;
                case "4":
                    tv_status.setText("审核驳回");
                    break;
                case "3":
                    tv_status.setText("已发布");
                    break;
                case "2":
                    tv_status.setText("审核中");
                    break;
            }
            // Owner: the button is always visible and enabled as "view docking info", whatever the
            // status. Otherwise, for example status "3" with interest_flag "0", it shows "apply
            // for docking" enabled; interest_flag "1" shows it disabled as already applied.
            if (!StringUtils.isEmpty(detail.getPublic_notice_member_id())) {
                if (detail.getPublic_notice_member_id().equals(UserHelper.getUserId())) {
                    v_commentBottomBar.setVisibility(View.VISIBLE);
                    v_commentBottomBar.setText("查看对接信息");
                    v_commentBottomBar.setEnabled(true);
                } else {
                    // Statuses "11" and "12", labelled closed and deleted above, hide the button
                    // for non-owners.
                    if (detail.getStatusm_id().equals("11")) {
                        v_commentBottomBar.setVisibility(View.GONE);
                    } else if (detail.getStatusm_id().equals("12")) {
                        v_commentBottomBar.setVisibility(View.GONE);
                    } else {
                        v_commentBottomBar.setVisibility(View.VISIBLE);
                        if (detail.getInterest_flag().equals("1")) {
                            v_commentBottomBar.setText("已申请对接");
                            v_commentBottomBar.setEnabled(false);
                        } else {
                            v_commentBottomBar.setText("申请对接");
                            v_commentBottomBar.setEnabled(true);
                        }
                    }
                }

            } else {
                // With no publisher id the viewer is treated as a non-owner, using the same status
                // and interest rules.
                if (detail.getStatusm_id().equals("11")) {
                    v_commentBottomBar.setVisibility(View.GONE);
                } else if (detail.getStatusm_id().equals("12")) {
                    v_commentBottomBar.setVisibility(View.GONE);
                } else {
                    v_commentBottomBar.setVisibility(View.VISIBLE);
                    if (detail.getInterest_flag().equals("1")) {
                        v_commentBottomBar.setText("已申请对接");
                        v_commentBottomBar.setEnabled(false);
                    } else {
                        v_commentBottomBar.setText("申请对接");
                        v_commentBottomBar.setEnabled(true);
                    }
                }
            }
            // Called after the button has been configured, so the checker bar receives the button
            // in the state this observer just set.
            v_checkerBar.setStatus(detail.getCheck_flag(), v_commentBottomBar);
            // The first context entry supplies the description text, with a placeholder shown when
            // it is empty.
            if (StringUtils.isEmpty(detail.getContext_data().get(0).getContext())) {
                ((TextView) findViewById(R.id.tv_activity_show_detail)).setText("暂无详情");
            } else {
                ((TextView) findViewById(R.id.tv_activity_show_detail)).setText(StringUtils.filterEmpty(detail.getContext_data().get(0).getContext(), "暂无详情"));
            }

        });
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Copies the need id from the launching intent into the saved state under the same key.
        outState.putString(INTENT_ID, getIntent().getStringExtra(INTENT_ID));
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps true to VISIBLE and false to GONE, so hidden rows take no layout space.
     */
    private int isVisibility(boolean isVisibility) {
        return isVisibility ? View.VISIBLE : View.GONE;
    }

}
