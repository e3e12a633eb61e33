/*
 * Connects a RecyclerView to vlayout. The constructor immediately installs a VirtualLayoutManager,
 * a shared InnerRecycledViewPool and a DelegateAdapter, so callers add their sub-adapters through
 * getAdapterContainer afterwards. The fast-scroll flag is read inside the layout manager's
 * smoothScrollToPosition each time a scroll starts, so it can be changed at any point. Turning it
 * on swaps vlayout's smooth scroll for a scroller with a fixed, very short duration.
 */
package com.norlerio.enterprise.framework.recyclerview;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.norlerio.android.framework.recyclerview.BaseLayoutView;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class VLayoutHelper {

    private final RecyclerView recyclerView;

    private DelegateAdapter adapterContainer;
    private VirtualLayoutManager layoutManager;
    // The same pool is exposed both as this public field and through getRecycledViewPool. init
    // sets it on the RecyclerView.
    public final InnerRecycledViewPool recycledViewPool = new InnerRecycledViewPool();
    // Read on every smoothScrollToPosition call, not at construction, so toggling it affects the
    // next scroll.
    private boolean isFastScrollEnable = false;

    public VLayoutHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        init();
    }

    public VLayoutHelper setFastScrollEnable(boolean enable) {
        this.isFastScrollEnable = enable;
        return this;
    }

    // The order matters. The DelegateAdapter is built from the layout manager, so the manager must
    // exist first, and both are attached to the RecyclerView before the layout view factory is
    // set.
    private void init() {
        layoutManager = new VirtualLayoutManager(recyclerView.getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // Fast path: a custom LinearSmoothScroller replaces vlayout's default smooth
                // scroll.
                if (isFastScrollEnable) {
                    LinearSmoothScroller linearSmoothScroller =
                            new LinearSmoothScroller(recyclerView.getContext()) {
                                @Override
                                public PointF computeScrollVectorForPosition(int targetPosition) {
                                    // Direction toward the target comes from the outer
                                    // VirtualLayoutManager. layoutManager is already assigned by
                                    // the time any scroll runs.
                                    return VLayoutHelper.this.layoutManager.computeScrollVectorForPosition(targetPosition);
                                }

                                @Override
                                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                    return super.calculateSpeedPerPixel(displayMetrics);
                                }

                                @Override
                                protected int calculateTimeForScrolling(int dx) {
                                    // Returns 16 ms for any distance. A dx of 10 px and a dx of
                                    // 5000 px both report 16, so each scroll step takes about one
                                    // 60 Hz frame however far the target is.
                                    return 16;
                                }
                            };
                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);
                } else {
                    // With fast scroll off, vlayout's own smooth scroll runs unchanged.
                    super.smoothScrollToPosition(recyclerView, state, position);
                }
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(recycledViewPool);
        layoutManager.setRecycleOffset(300);
        adapterContainer = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(adapterContainer);
        // Every layout view vlayout needs is created through the BaseLayoutView constructor.
        layoutManager.setLayoutViewFactory(BaseLayoutView::new);
    }

    public DelegateAdapter getAdapterContainer() {
        return adapterContainer;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public InnerRecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

}
