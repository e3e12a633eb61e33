/*
 * A horizontal row inflated from a layout that must contain tv_propsLabel and tv_propsValue. The
 * label is read once from android:text in the XML attributes, and the value is filled in later
 * through setValue.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.enterprise.R;

/**
 * “标签：值”一行；标签取XML中的android:text
 */
public class PropsItemLiteView extends LinearLayout {
    protected final TextView tv_propsValue;

    public PropsItemLiteView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.view_props_item_lite);
    }

    /**
     * Package-private so subclasses can pass a different layout that has the same two IDs.
     */
    PropsItemLiteView(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as the root attaches the layout's views to this row, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(layoutId, this);
        tv_propsValue = findViewById(R.id.tv_propsValue);
        // When android:text is absent, getText(0) returns null and the label stays empty. recycle
        // hands the array back once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tv_propsLabel)).setText(a.getText(0));
        a.recycle();
    }

    public void setValue(String value) {
        tv_propsValue.setText(value);
    }
}
