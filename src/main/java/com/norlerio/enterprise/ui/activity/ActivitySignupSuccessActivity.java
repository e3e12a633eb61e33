/*
 * Confirms a paid sign-up. The caller passes the amount, title, time and address as string extras,
 * and initView puts each into its own labelled text view. The record button opens the user's
 * activity list and then finishes this screen, so pressing back from that list does not return
 * here.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.ui.view.TitleBar;

public class ActivitySignupSuccessActivity extends AppCompatActivity {

    private TitleBar titleBar;
    /**
     * Extra keys, and startThis and initView must use the same constants.
     */
    private static final String MONEY = "money", TITLE = "title", ADDRESS = "address", TIME = "time";

    public static void startThis(Context context, String money, String title, String time, String address) {
        Intent intent = new Intent(context, ActivitySignupSuccessActivity.class);
        intent.putExtra(MONEY, money);
        intent.putExtra(TITLE, title);
        intent.putExtra(TIME, time);
        intent.putExtra(ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_success);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();

        ((TextView) findViewById(R.id.tv_money)).setText("本次共支付" + getIntent().getStringExtra(MONEY) + "元");
        ((TextView) findViewById(R.id.tv_congratulatory)).setText("恭喜您，获得" + getIntent().getStringExtra(TITLE) + "入场券");
        ((TextView) findViewById(R.id.tv_time)).setText("活动时间：" + getIntent().getStringExtra(TIME));
        ((TextView) findViewById(R.id.tv_address)).setText("活动地址：" + getIntent().getStringExtra(ADDRESS));

        // finish() after starting MyActivityListActivity takes this confirmation page off the back
        // stack.
        findViewById(R.id.bn_record).setOnClickListener(new NoDoubleClickListener((v) -> {
            MyActivityListActivity.startThis(this);
            finish();
        }));
    }
}
