/*
 * Shows one system message, fetched by the id stored in the launch intent, on a titled screen with
 * a back button. initData sets up the title bar, starts the request and then subscribes. The
 * observer fills the title, time, content, type and read count views from the returned detail.
 */
package com.norlerio.enterprise.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.NewsDetail;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

public class SysMsgActivity extends BaseActivity {
    private static final String INTENT_id = "id";
    private TitleBar v_title;
    private NetData<NewsDetail> detailNetData = new NetData<NewsDetail>() {
        @Override
        protected Call<ResponseBase<NewsDetail>> onRequestCreate() {
            
            // The message id is read from this activity's intent each time a request is built,
            // using the extra set by startThis.
            return API.create(Init.class).messageDetail("122", StringUtils.filterEmpty(UserHelper.getUserId(), null), SysMsgActivity.this.getIntent().getStringExtra(INTENT_id));
        }
    };
    
    public static void startThis(Context context, String id) {
        Intent intent = new Intent(context, SysMsgActivity.class);
        intent.putExtra(INTENT_id, id);
        // Starting an activity from an application context requires NEW_TASK, since there is no
        // calling task to join.
        if (context instanceof Application)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        initData();
    }
    
    private void initData() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.setTitle("消息详情");
        detailNetData.request();
        detailNetData.observe(this, detail -> {
            ((TextView) findViewById(R.id.tv_title)).setText(detail.getTitle());
            ((TextView) findViewById(R.id.tv_time)).setText(detail.getCeated_at());
            ((TextView) findViewById(R.id.tv_content)).setText(detail.getData_introduction());
            ((TextView) findViewById(R.id.tv_type)).setText(detail.getHost());
            ((TextView) findViewById(R.id.tv_num)).setText("已阅读  " + detail.getExpload_number());
        });
    }
}
