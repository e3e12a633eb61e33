/*
 * Loads one activity's detail, fills in title, time, location and cover, and guards the sign-up
 * button. detailNetData builds the request from "108", the optional user id and the id argument.
 * Its observer stores the result in detail, which the button handler and headerImgUrl then read.
 * Sign-up needs a loaded detail, a login and a completed profile, the last checked asynchronously
 * by UserHelper.isCompleted. Each missing step leads to its own page.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.activity.SignUpActivity;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 活动(108)详情：封面、名称、时间、地点，以及报名入口（需登录且个人信息完整）
 */
public class ActivityDetailFragment extends BaseFragment {
    private static final String INTENT_ID = "Id";

    private ActivityDetail detail;

    private final NetData<ActivityDetail> detailNetData = new NetData<ActivityDetail>() {
        @Override
        protected Call<ResponseBase<ActivityDetail>> onRequestCreate() {
            // The user id goes through filterEmpty with a null fallback, and the activity id is
            // read under INTENT_ID, the key createBundle writes.
            return API.create(Init.class).activityDetail("108", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
        }
    };

    /**
     * Holds the id under INTENT_ID, the key onRequestCreate reads back.
     */
    public static Bundle createBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_ID, id);
        return bundle;
    }

    public static ActivityDetailFragment newInstance(String dataId) {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        fragment.setArguments(createBundle(dataId));
        return fragment;
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_activity_detail);
        TitleBar v_title = findViewById(R.id.v_title);
        v_title.setTitle("活动详情");
        v_title.showBackButton();
        detailNetData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        detailNetData.observe(this, detail -> {
            this.detail = detail;
            ((TextView) findViewById(R.id.tv_activityTitle)).setText(detail.getTitle());
            ((TextView) findViewById(R.id.tv_activityTime)).setText("活动时间：" + StringUtils.filterEmpty(detail.getStartTime(), "暂无"));
            ((TextView) findViewById(R.id.tv_activityLocation)).setText("活动地点：" + StringUtils.filterEmpty(detail.getLocation(), "暂无"));
            Glide.with(this).load(headerImgUrl()).into((ImageView) findViewById(R.id.iv_activityCover));
        });
        findViewById(R.id.btn_activitySignUp).setOnClickListener(new NoDoubleClickListener(v -> {
            // Taps before the detail arrives do nothing, which also keeps headerImgUrl from
            // reading a null detail.
            if (detail == null) return;
            if (!UserHelper.hasLogin()) {
                LoginActivity.startThis(v.getContext());
                return;
            }
            // The profile check completes asynchronously, and detail is read again inside the
            // callback.
            UserHelper.isCompleted(this, completed -> {
                if (completed) {
                    SignUpActivity.startThis(v.getContext(), detail, headerImgUrl());
                } else {
                    CustomToast.showShort("请完善个人信息");
                    PersonDataActivity.startThis(v.getContext());
                }
            });
        }));
        // Requested last so the observer and error view are bound before any result arrives.
        detailNetData.request();
    }

    private String headerImgUrl() {
        // Precondition: detail is not null. A null or empty picture list gives "", otherwise the
        // first picture's url.
        return detail.getTop_pic_data() == null || detail.getTop_pic_data().isEmpty() ? "" : detail.getTop_pic_data().get(0).getPic_url();
    }
}
