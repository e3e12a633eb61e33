/*
 * Shows a single full-width StatusLayout row in a vlayout DelegateAdapter whenever the status is
 * anything other than STATUS_CONTENT, and shows no row otherwise. setData stores a status and an
 * optional message and then refreshes. onBindViewHolder pushes the status, the message and the
 * no-data text into the view. When fillToParent is used, the row height is the RecyclerView's
 * measured height minus the row's top offset. Both values are read in posted callbacks, so the row
 * first binds with a provisional size and is bound again once they arrive.
 */
package com.norlerio.enterprise.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.ui.view.StatusLayout;

import java.lang.ref.WeakReference;

public class ErrorViewAdapter extends DelegateAdapter.Adapter {
    private int status = StatusLayout.STATUS_CONTENT;
    private String message;
    private WeakReference<NorlerioRecyclerView> layout;
    /**
     * onCreateLayoutHelper returns this instance on every call, so the same helper is reused.
     */
    private LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
    private boolean isFillToParent = false;
    private boolean isGravityTop = false;
    private int maxTop = 0;
    /**
     * Guards the one-time capture of maxTop. It is set to true and never cleared, so later moves
     * of the row's top are not picked up.
     */
    private boolean isMaxTopTaken = false;
    /**
     * Stays -1 until the post in fillToParent runs after the RecyclerView has been measured.
     */
    private int maxHeight = -1;
    private String noDataMessage;

    public ErrorViewAdapter bindLayout(NorlerioRecyclerView norlerioRecyclerView) {
        this.layout = new WeakReference<>(norlerioRecyclerView);
        return this;
    }

    /**
     * A null message leaves the StatusLayout's current text in place, because onBindViewHolder
     * only sets the message when it is non-null.
     */
    public void setData(int status, String message) {
        this.status = status;
        this.message = message;
        notifyDataSetChanged();
    }

    public ErrorViewAdapter setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
        return this;
    }

    public void setData(int status) {
        setData(status, null);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int currentViewType) {
        // Every holder receives the same layoutParams object, so a height set in fillToParent or
        // onBindViewHolder applies to any row that shares it.
        return new RecyclerView.ViewHolder(new StatusLayout((parent.getContext()))) {
            {
                itemView.setLayoutParams(layoutParams);
            }
        };
    }

    public void setGravityTop(boolean gravityTop) {
        isGravityTop = gravityTop;
    }

    public void fillToParent(RecyclerView recyclerView) {
        isFillToParent = true;
        // Posting defers the read until after layout, when getMeasuredHeight returns a real value.
        // The refresh is skipped for STATUS_CONTENT because no row is shown then.
        recyclerView.post(() -> {
            maxHeight = recyclerView.getMeasuredHeight();
            layoutParams.height = maxHeight;

            if (status != StatusLayout.STATUS_CONTENT)
                notifyDataSetChanged();
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatusLayout statusLayout = ((StatusLayout) holder.itemView);
        statusLayout.setNoDataMessage(noDataMessage);
        // After the view is laid out, its top is recorded once and a rebind is queued on the main
        // thread, so the height below is recomputed with the real offset. For example, a 1600px
        // list with the row starting at 400px gives a 1200px row.
        statusLayout.post(() -> {
            if (!isMaxTopTaken) {
                isMaxTopTaken = true;
                maxTop = statusLayout.getTop();
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyDataSetChanged();
                });
            }
        });

        if (isFillToParent) {
            layoutParams.height = maxHeight - maxTop;
            statusLayout.setLayoutParams(layoutParams);
        }
        statusLayout.setStatus(status);
        if (isGravityTop) {
            statusLayout.inOutlineParent();
        }
        if (message != null) {
            statusLayout.setStatusMessage(message);
        }
    }

    @Override
    public int getItemCount() {
        // STATUS_CONTENT hides the row by reporting zero items. Any other status yields exactly
        // one item.
        return status == StatusLayout.STATUS_CONTENT ? 0 : 1;
    }

    private RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
}
