/*
 * Toolbar that can show a back arrow which hands the tap to the hosting activity's back handling.
 */
package com.norlerio.enterprise.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.utils.ContextUtil;

/**
 * 页面标题栏
 */
public class TitleBar extends Toolbar {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示返回键，点击等同于按下系统返回键
     */
    public void showBackButton() {
        setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        setNavigationOnClickListener(v -> {
            // If the view's context resolves to no Activity, the tap is ignored.
            Activity activity = ContextUtil.convert2Activity(getContext());
            if (activity != null) activity.onBackPressed();
        });
    }
}
