/*
 * Confirmation screen shown after a sign-in, displaying the title and message passed to startThis
 * together with the current time. When the model id equals "108", it also requests an activity
 * detail through a NetData. Each delivered result reveals the time row and fills in the activity's
 * name, start time and location. The model id is also written into the saved-instance bundle.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.DateUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.Date;

public class SignInSuccessfullyActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView tv_time;
    private TextView tv_context;
    private TextView tv_activity_name;
    private TextView tv_start_time;
    private TextView tv_location;
    /**
     * Intent extra keys. startThis writes all four, and initViews and the detail request read them
     * back from getIntent.
     */
    private static final String MODEL_ID = "model_id";
    private static final String PROJECT_ID = "project_id";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    public static void startThis(Context context, String modelId, String projectId, String title, String message) {
        // An empty model id makes this method return without opening the screen, so this entry
        // point never starts it without one.
        if (StringUtils.isEmpty(modelId))
            return;
        context.startActivity(new Intent(context, SignInSuccessfullyActivity.class)
                .putExtra(MODEL_ID, modelId)
                .putExtra(PROJECT_ID, projectId)
                .putExtra(TITLE, title)
                .putExtra(MESSAGE, message)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_successfully);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.v_title);
        titleBar.setTitle(getIntent().getStringExtra(TITLE));
        titleBar.showBackButton();
        tv_time = findViewById(R.id.tv_time);
        tv_context = findViewById(R.id.tv_context);
        tv_activity_name = findViewById(R.id.tv_activity_name);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_location = findViewById(R.id.tv_location);
        // The title extra is reused as the prefix of the time line. The timestamp is taken once,
        // when the views are built, and is not updated afterwards.
        tv_time.setText(String.format("%s时间：%s", getIntent().getStringExtra(TITLE), DateUtils.getYearTime2(new Date(System.currentTimeMillis()))));
        tv_context.setText(getIntent().getStringExtra(MESSAGE));
        // Only this model id starts the detail request. For any other id the observer below is
        // still attached, but no request is made here, so the detail rows keep their layout
        // defaults.
        if ("108".equals(getIntent().getStringExtra(MODEL_ID))) {
            detailNetData.request();
        }
        detailNetData.observe(this, detail -> {
            findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            tv_activity_name.setText(detail.getTitle());
            tv_start_time.setText(detail.getStartTime());
            tv_location.setText(detail.getLocation());
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(MODEL_ID, getIntent().getStringExtra(MODEL_ID));
        super.onSaveInstanceState(outState);
    }

    /**
     * This field initializer runs at construction. getIntent is only read inside onRequestCreate,
     * which runs when request is called from initViews. The user id passes through
     * StringUtils.filterEmpty with null as the fallback argument, and the project id comes from
     * the intent extra.
     */
    private NetData<ActivityDetail> detailNetData = new NetData<ActivityDetail>() {
        @Override
        protected Call<ResponseBase<ActivityDetail>> onRequestCreate() {
            return API.create(Init.class).activityDetail("108", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(PROJECT_ID));
        }
    };
}
