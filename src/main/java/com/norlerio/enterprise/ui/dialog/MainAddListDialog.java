/*
 * Bottom sheet behind the plus button that lists three quick actions: scan a code, add a schedule
 * entry and publish a requirement. The list view is built in the constructor, and the adapter is
 * attached and filled in onCreate. Each item's click handler starts the matching screen and, in
 * most cases, closes the sheet.
 */
package com.norlerio.enterprise.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.ui.activity.AddAffairActivity;
import com.norlerio.enterprise.ui.activity.EnterpriseNeedsActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.activity.TitleBarCaptureActivity;
import com.norlerio.enterprise.ui.adapter.MainAddListAdapter;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：+ 号白板对话框
 */
public class MainAddListDialog extends BottomSheetDialog {

    private MainAddListAdapter adapter;
    private NorlerioRecyclerView v_list;
    /**
     * Must be an Activity, because the scan item casts it to one.
     */
    Context context;

    public MainAddListDialog(Context context) {
        super(context);
        adapter = new MainAddListAdapter();
        this.context = context;
        v_list = new NorlerioRecyclerView(context);
        setContentView(v_list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached here rather than in the constructor, so the items appear when the dialog is
        // first created for showing.
        v_list.getAdapter().addAdapter(adapter);
        initView();
    }

    @Override
    public void show() {

        super.show();
    }

    private void initView() {
        List<MainAddListAdapter.Item> items = Arrays.asList(
                new MainAddListAdapter.Item("扫一扫", R.mipmap.add_scan, v -> {
                    // The scan result goes back to this activity, so the activity must handle it.
                    IntentIntegrator integrator = new IntentIntegrator((Activity) context);
                    integrator.setCaptureActivity(TitleBarCaptureActivity.class);
                    integrator.initiateScan();
                    MainAddListDialog.this.dismiss();
                }),
                new MainAddListAdapter.Item("添加日程", R.mipmap.add_vote, v -> {
                    AddAffairActivity.startThis(context);
                    MainAddListDialog.this.dismiss();

                }),
                new MainAddListAdapter.Item("发布需求", R.mipmap.add_service, v -> {
                    if (UserHelper.hasLogin()){
                        // The profile check answers through a callback, so the sheet stays open
                        // until that callback runs.
                        UserHelper.isCompleted(context, new Acceptor<Boolean>() {
                            @Override
                            public void accept(Boolean result) {
                                if (result){
                                    EnterpriseNeedsActivity.startThis(MainAddListDialog.this.context, "");
                                    dismiss();
                                }else {
                                    // With an incomplete profile, the user is sent to fill it in
                                    // and the sheet stays open.
                                    CustomToast.showShort("请完善个人信息");
                                    PersonDataActivity.startThis(MainAddListDialog.this.context);
                                }
                            }
                        });
                    }else {
                        // Guests go to login, and the sheet closes.
                        LoginActivity.startThis(context);
                        dismiss();
                    }

                })
        );
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }
}
