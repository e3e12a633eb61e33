// Stands in for SmartRefreshLayout 1.x's ClassicsFooter: carries the accent and background colours of the load-more spinner.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends View implements RefreshFooter {
    private int accentColor = Color.BLACK;

    public ClassicsFooter(Context context) {
        super(context);
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public int getAccentColor() {
        return accentColor;
    }
}
