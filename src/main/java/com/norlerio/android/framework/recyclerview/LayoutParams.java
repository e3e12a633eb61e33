/*
 * vlayout layout params under a shorter name, exposing only the width-and-height constructor.
 */
package com.norlerio.android.framework.recyclerview;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class LayoutParams extends VirtualLayoutManager.LayoutParams {
    public LayoutParams(int width, int height) {
        super(width, height);
    }
}
