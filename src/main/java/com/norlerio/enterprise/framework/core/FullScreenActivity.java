/*
 * Activity base that uses ImmersionBar, after the base onCreate, to make the status bar
 * transparent. setDarkStatusBarFont reapplies the bar setup with the chosen text colour.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 内容延伸到透明状态栏下方的页面
 */
public abstract class FullScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    /**
     * @param dark true为深色状态栏文字/图标
     */
    public void setDarkStatusBarFont(boolean dark) {
        ImmersionBar.with(this).statusBarDarkFont(dark).init();
    }
}
