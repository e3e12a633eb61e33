/*
 * Shows the logged-in user's bank cards in a single list with no paging. A NetData builds the
 * card-list request from the current user id. Its observer hands each result to MyBankListAdapter,
 * which sits inside the NorlerioRecyclerView's adapter, and load failures go to the bound status
 * layout. The request is fired once, at the end of onCreate.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.ui.adapter.MyBankListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 我的银行卡列表；删除由MyBankListAdapter完成
 */
public class MyBankCardListActivity extends BaseActivity {

    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, MyBankCardListActivity.class));
    }

    /**
     * onRequestCreate runs for each request, so the user id is read when the request is made, not
     * when the activity is built.
     */
    private final NetData<MyBankListResp> netData = new NetData<MyBankListResp>() {
        @Override
        protected Call<ResponseBase<MyBankListResp>> onRequestCreate() {
            return API.create(Common.class).myBankList(UserHelper.getUserId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_list);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        MyBankListAdapter adapter = new MyBankListAdapter(this);
        ((NorlerioRecyclerView) findViewById(R.id.v_list)).getAdapter().addAdapter(adapter);
        // The error view and the observer are both bound before request() is called, so the first
        // result or failure always has somewhere to go.
        netData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        netData.observe(this, resp -> {
            // Each result replaces the adapter's whole list, and then every row is redrawn.
            adapter.setData(resp.getBank_list());
            adapter.notifyDataSetChanged();
        });
        netData.request();
    }
}
