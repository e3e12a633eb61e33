/*
 * ViewPager whose swipe paging can be switched off with setScrollable. While it is disabled, both
 * touch hooks return false without calling the superclass. The pager then neither steals gestures
 * from its children nor consumes touches itself, and child views still receive them.
 */
package com.norlerio.android.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动翻页的ViewPager
 */
public class NorlerioViewPager extends ViewPager {
    private boolean scrollable = true;

    public NorlerioViewPager(Context context) {
        super(context);
    }

    public NorlerioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
