// Stands in for SmartRefreshLayout 1.x's RefreshHeader: a header gives the pull spinner its colours.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    int getAccentColor();
}
