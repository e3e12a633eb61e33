/*
 * Lists messages as vlayout rows. Each row shows a fixed round icon, a two-colour HTML title, the
 * introduction, the formatted creation time and an unread marker. Tapping a row whose read flag is
 * "1" changes the flag to "0" in memory, refreshes the list so the marker disappears, and sends a
 * readMessage call in the background. The same tap then opens MessageDetailActivity with the item
 * when the model or project id is "0", and otherwise passes the item's ids to PushIntentHelper.
 */
package com.norlerio.enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.activity.MessageDetailActivity;
import com.norlerio.enterprise.utils.TimeDisplayUtil;
import com.norlerio.enterprise.utils.UserHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListAdapter extends BaseAdapterX<MessageItem> {

    private final String typeId;

    public MessageListAdapter(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int currentViewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, null, false)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageItem item = getData().get(position);
        AppCompatImageView v_head = holder.itemView.findViewById(R.id.v_head);
        TextView tv_desc = holder.itemView.findViewById(R.id.tv_desc);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        View v_messageRead = holder.itemView.findViewById(R.id.v_messageRead);

        // Every row uses the same bundled icon, with R.mipmap.def as the placeholder while it
        // loads.
        Glide.with(v_head.getContext()).load(R.mipmap.message).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.def)).into(v_head);
        ((AppCompatTextView) holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name)).setText(HtmlCompat.fromHtml(String.format("<font color='#ff333333'>【%s】</font><font color='#ff666666'>%s</font>", item.getData_type_name(), item.getData_title()), HtmlCompat.FROM_HTML_MODE_COMPACT));
        tv_desc.setText(item.getData_introduction());
        tv_time.setText(TimeDisplayUtil.formatDisplayTime(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));

        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            // The flag is changed locally first so the marker hides at once. notifyDataSetChanged
            // rebinds the rows, and the visibility set at the end of this method then hides the
            // marker.
            if ("1".equals(item.getReadflag())) {
                item.setReadflag("0");
                notifyDataSetChanged();
                // The response body is ignored. Only a failure is reported, with a short toast,
                // and the local flag stays "0" in both cases.
                API.create(Common.class).readMessage(UserHelper.getUserId(),item.getModel_id(), item.getData_id(), "0").enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                    }

                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        Toast.makeText(v.getContext(), API.TIP_NET_ERROR, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if ("0".equals(item.getModel_id()) || "0".equals(item.getProject_id()))//无Id、仅跳转到消息详情页
            {
                MessageDetailActivity.startThis(v.getContext(), item);
            } else {
                PushIntentHelper.actionExec(v.getContext(), false, item.getModel_id(), item.getModel_id(), item.getProject_id());
            }
        }));
        // Visibility is set on every bind, so a recycled row does not keep the marker from a
        // previous message.
        v_messageRead.setVisibility("1".equals(item.getReadflag()) ? View.VISIBLE : View.GONE);
    }
}
