/*
 * A label and value settings row that reuses PropsItemLiteView's label binding with its own
 * layout, and can also add space after the value.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;

/**
 * 设置页的一行：左侧标签（android:text），右侧数值
 */
public class PersonalPropsItemLiteView extends PropsItemLiteView {

    public PersonalPropsItemLiteView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_personal_props_item_lite);
    }

    /**
     * @param marginEndDp 数值右侧留白（dp）
     */
    public void setValue(String value, int marginEndDp) {
        // The text is set first, then the dp amount is turned into pixels for the value's end
        // margin.
        setValue(value);
        ((LayoutParams) tv_propsValue.getLayoutParams()).setMarginEnd(DensityUtil.dip2px(getContext(), marginEndDp));
        // The new margin only takes effect after a layout pass.
        tv_propsValue.requestLayout();
    }
}
