/*
 * Shows the sign-in state in each row's tag label on top of the row binding that
 * ContextDataListAdapter does for "108".
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;

/**
 * 我报名的活动，标签处显示签到状态
 */
public class MyActivityListAdapter extends ContextDataListAdapter {
    public MyActivityListAdapter(Context context) {
        super("108");
    }

    @Override
    void onBindRow(View row, ContextDataInfo item) {
        super.onBindRow(row, item);
        TextView tv_type = row.findViewById(R.id.tv_type);
        tv_type.setVisibility(View.VISIBLE);
        // Only is_sign() == 1 counts as signed in; any other value shows the not-signed text.
        tv_type.setText(item.is_sign() == 1 ? join("已签到", item.getSign_time()) : "未签到");
    }
}
