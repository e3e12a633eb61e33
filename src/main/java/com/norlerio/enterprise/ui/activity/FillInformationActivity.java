/*
 * Offers two ways to fill in information for the project whose id arrives in the companyId extra,
 * and closes itself when an OnAddOrganizationSuccessEvent is posted. One option opens a web page
 * in WebBrowserActivity, built from the user id and that project id. The other sends a share
 * request to the server.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

public class FillInformationActivity extends BaseActivity {

    /**
     * The key is companyId, but its value is sent as project_id in the web page and as the id in
     * the share request.
     */
    private static final String INTENT_ID = "companyId";

    private TitleBar v_title;

    public static void startThis(Context context, String id) {
        Intent intent = new Intent(context, FillInformationActivity.class);
        intent.putExtra(INTENT_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_information_activity);
        initViews();

        // Registered in onCreate, so the activity finishes when such an event arrives while it is
        // registered, whichever option led to it.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onAddOrganizationSuccess(OnAddOrganizationSuccessEvent onAddOrganizationSuccessEvent) {
                finish();
            }
        });
    }

    private void initViews() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();

        findViewById(R.id.ll_own).setOnClickListener(new NoDoubleClickListener(view -> {
            // The page address is built on each click from the current user id as member_id, a
            // fixed model_id of 105 and the companyId extra as project_id.
            String url = "https://mp.portal.example/user/regiterori?member_id=" + UserHelper.getUserId() + "&model_id=105&project_id=" + getIntent().getStringExtra(INTENT_ID);
            WebBrowserActivity.startThis(getContext(), url);
        }));

        findViewById(R.id.ll_assistant).setOnClickListener(new NoDoubleClickListener(view -> {

            // Sends the same 105 with the user id and the companyId extra to Common.share. Neither
            // callback changes the screen, and the activity stays open until the event above.
            API.create(Common.class).share("105", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID))
                    .enqueue(new ResponseCallback<ResponseBase<Object>>(FillInformationActivity.this) {

                        @Override
                        public void onResponseSuccess(Call<ResponseBase<Object>> call, Response<ResponseBase<Object>> response) {
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<Object>> call, Response<ResponseBase<Object>> response, String message) {
                        }
                    });


        }));
    }


}
