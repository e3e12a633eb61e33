/*
 * Page contract for ViewPagerAdapter: getView stays null until onCreate, and the adapter calls the
 * other hooks on attach, selection, detach and final removal.
 */
package com.norlerio.enterprise.ui.view.ViewPagerAdapter;

import android.content.Context;
import android.view.View;

/**
 * ViewPagerAdapter中的一页，视图在第一次展示时由onCreate创建
 */
public interface Pager {

    View getView();

    void onCreate(Context context);

    void onInstantiate();

    void onSelected();

    void onDestroy();

    String getPagerTitle();

    String getPagerId();

    /**
     * 页面被彻底移除时调用，释放其持有的订阅
     */
    void onRecyclerGC();
}
