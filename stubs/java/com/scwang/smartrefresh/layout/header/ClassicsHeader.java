// Stands in for SmartRefreshLayout 1.x's ClassicsHeader: carries the accent (arrow) and background colours of the pull spinner.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends View implements RefreshHeader {
    private int accentColor = Color.BLACK;

    public ClassicsHeader(Context context) {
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
