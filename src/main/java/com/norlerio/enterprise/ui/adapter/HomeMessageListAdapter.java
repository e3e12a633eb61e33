/*
 * Shows a single message-centre row on the home page, which always counts as one item. The first
 * bind with a logged-in user starts a one-off request for page 1, size 1 of the user's message
 * list. When that returns a row, the message is stored and the adapter is refreshed, so the next
 * bind shows its type, title and formatted time. Until then, or when there are no messages, the
 * row shows only the icon and the label.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.ui.activity.MessageCenterActivity;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.TimeDisplayUtil;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.List;

/**
 * 首页消息入口：一行，登录后自行取最新一条消息显示，点击进入消息中心
 */
public class HomeMessageListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the request returns a non-empty page.
     */
    private MessageItem latest;
    /**
     * Set before the request is sent, so later binds do not request again. It is never reset, so
     * this adapter does not retry a failed or empty request.
     */
    private boolean requested;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setMarginTop(ContextUtil.dip2px(8));
        return helper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return InfoRowAdapter.createRow(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!requested && UserHelper.hasLogin()) {
            requested = true;
            // Uses the row's context for the callback because the adapter keeps no context of its
            // own.
            requestLatest(holder.itemView.getContext());
        }
        // Each field is null while no message is loaded, and bindRow hides null fields.
        InfoRowAdapter.bindRow(holder.itemView, R.mipmap.message, "消息中心",
                latest == null ? null : latest.getData_type_name(),
                latest == null ? null : latest.getData_title(),
                latest == null ? null : TimeDisplayUtil.formatDisplayTime(latest.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> MessageCenterActivity.startThis(v.getContext())));
    }

    private void requestLatest(Context context) {
        API.create(Message.class).myMessageList(UserHelper.getUserId(), "", 1, 1)
                .enqueue(new ResponseCallback<ResponsePaging<MessageItem>>(context) {
                    @Override
                    public void onResponseSuccess(Call<ResponsePaging<MessageItem>> call, Response<ResponsePaging<MessageItem>> response) {
                        // Requested with page 1 and size 1, so at most one row is expected here.
                        List<MessageItem> rows = response.body().getData().getData();
                        // A null or empty list leaves latest unchanged and skips the refresh.
                        if (rows != null && !rows.isEmpty()) {
                            latest = rows.get(0);
                            notifyDataSetChanged();
                        }
                    }

                    // Errors are ignored, and the row keeps its current content.
                    @Override
                    public void onResponseError(Call<ResponsePaging<MessageItem>> call, @Nullable Response<ResponsePaging<MessageItem>> response, String message) {
                    }
                });
    }
}
