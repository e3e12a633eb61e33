// Stands in for SmartRefreshLayout 1.x on androidx SwipeRefreshLayout: a pull down refreshes; load-more fires when the list inside is scrolled (or pulled) past its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true, autoLoadMore = true, noMoreData, loading;
    private boolean overScrollBounce, overScrollDrag, disableWhenRefresh, disableWhenLoading, swallowing;
    private RefreshHeader header;
    private RefreshFooter footer;
    private RecyclerView list;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (autoLoadMore && dy > 0 && !rv.canScrollVertically(1)) loadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        // This is ignored while a load-more holds the shared spinner, so finishing a refresh
        // cannot hide the load-more progress.
        if (!loading) setRefreshing(false);
    }

    public void finishLoadMore() {
        if (!loading) return;
        loading = false;
        setRefreshing(false);
        if (header != null) paint(header.getAccentColor(), (View) header);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Off: load-more needs a pull up at the end of the list; on: reaching the end is enough. */
    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        disableWhenRefresh = disable;
    }

    public void setDisableContentWhenLoading(boolean disable) {
        disableWhenLoading = disable;
    }

    /** Over-scroll bounce and drag map to the list's own over-scroll effect. */
    public void setEnableOverScrollBounce(boolean enabled) {
        overScrollBounce = enabled;
        applyOverScroll();
    }

    public void setEnableOverScrollDrag(boolean enabled) {
        overScrollDrag = enabled;
        applyOverScroll();
    }

    public void setRefreshHeader(RefreshHeader header) {
        this.header = header;
        // The header view is never added to the layout. Only its accent colour, and its background
        // when that is a plain colour, tint the SwipeRefreshLayout spinner, unlike
        // SmartRefreshLayout, which shows the header above the content.
        paint(header.getAccentColor(), (View) header);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        this.footer = footer;
    }

    private void paint(int accent, View part) {
        setColorSchemeColors(accent);
        if (part.getBackground() instanceof ColorDrawable) {
            setProgressBackgroundColorSchemeColor(((ColorDrawable) part.getBackground()).getColor());
        }
    }

    private void applyOverScroll() {
        if (list != null) list.setOverScrollMode(overScrollBounce || overScrollDrag ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    private void loadMore() {
        if (loadMoreListener == null || !enableLoadMore || noMoreData || loading || isRefreshing()) return;
        loading = true;
        if (footer != null) paint(footer.getAccentColor(), (View) footer);
        // A load-more reuses the top refresh spinner instead of a footer below the list, so no
        // pull-to-refresh can start until finishLoadMore clears it.
        setRefreshing(true);
        loadMoreListener.onLoadMore(this);
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (list == null && (list = findList(this)) != null) {
            list.addOnScrollListener(scrollListener);
            applyOverScroll();
        }
    }

    /** The content may wrap its list (e.g. in a status layout): the list decides whether a pull refreshes. */
    @Override
    public boolean canChildScrollUp() {
        return list != null ? list.canScrollVertically(-1) : super.canChildScrollUp();
    }

    /** A drag the list cannot follow at its end is the pull up that loads more. */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (type == ViewCompat.TYPE_TOUCH && dyUnconsumed > 0) loadMore();
    }

    /** A pull released past the trigger distance starts the refresh at once (not when the spinner settles). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            swallowing = loading ? disableWhenLoading : isRefreshing() && disableWhenRefresh;
        }
        if (swallowing) return true;
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing() && !loading && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // With no refresh listener the spinner is hidden at once, whereas SmartRefreshLayout
            // ends such a refresh by itself after a delay.
            if (refreshListener != null) refreshListener.onRefresh(this);
            else setRefreshing(false);
        }
        return handled;
    }
}
