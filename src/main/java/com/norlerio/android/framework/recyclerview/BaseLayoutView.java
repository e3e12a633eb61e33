/*
 * Plain View with only the context constructor, which is the form NorlerioRecyclerView's
 * layout-view factory calls.
 */
package com.norlerio.android.framework.recyclerview;

import android.content.Context;
import android.view.View;

/**
 * vlayout为LayoutHelper绘制背景时使用的视图
 */
public class BaseLayoutView extends View {
    public BaseLayoutView(Context context) {
        super(context);
    }
}
