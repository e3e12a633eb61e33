package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 详情页底部的审核栏：check_flag为"1"（当前用户可审核此内容）时显示并替换页面原有的底栏，否则隐藏。
 * 第一版代码中没有审核（通过/驳回）接口，所以这里只提示审核状态。
 */
public class BottomCheckerBar extends AppCompatTextView {

    public BottomCheckerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("该内容待审核");
        setVisibility(GONE);
    }

    /**
     * 绑定内容后先隐藏，等setStatus决定是否显示
     */
    public void init(String modelId, String projectId) {
        setVisibility(GONE);
    }

    public void setStatus(String checkFlag, @Nullable View bottomBar) {
        boolean checking = "1".equals(checkFlag);
        setVisibility(checking ? VISIBLE : GONE);
        if (checking && bottomBar != null) bottomBar.setVisibility(GONE);
    }
}
