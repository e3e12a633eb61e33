package com.norlerio.enterprise.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlerio.android.framework.utils.DensityUtil;

public class DialogUtils {
    /**
     * 对话框窗口宽 widthDp（dp），高 height（像素或 WRAP_CONTENT/MATCH_PARENT），内容根视图同宽
     */
    public static void setWidthHeight(Context context, Dialog dialog, int widthDp, int height, View root) {
        int width = DensityUtil.dip2px(context, widthDp);
        dialog.getWindow().setLayout(width, height);
        root.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
