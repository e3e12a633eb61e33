/*
 * Callback that receives the index of the tapped bottom navigation item.
 */
package com.norlerio.enterprise.ui.view;

/**
 * 底部导航栏的点击回调
 */
public interface OnItemSelectedListener {
    boolean onItemSelected(int index);
}
