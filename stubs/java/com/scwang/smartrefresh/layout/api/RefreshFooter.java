// Stands in for SmartRefreshLayout 1.x's RefreshFooter: a footer gives the load-more spinner its colours.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    int getAccentColor();
}
