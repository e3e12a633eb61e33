// Stand-in for TUIKit's MessageListAdapter: the cells of a conversation's messages; a registered factory draws the custom messages it accepts.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CustomHolderFactory {
        boolean accept(MessageInfo messageInfo);

        MessageCustomHolder create(ViewGroup parent);
    }

    private static final int TYPE_DEFAULT = 0, TYPE_CUSTOM = 1;
    private static final MessageLayout.OnItemClickListener NO_ITEM_ACTION = new MessageLayout.OnItemClickListener() {
    };
    private static CustomHolderFactory customHolderFactory;

    public static void setCustomHolderFactory(CustomHolderFactory factory) {
        customHolderFactory = factory;
    }

    private final List<MessageInfo> data;

    public MessageListAdapter(List<MessageInfo> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        return customHolderFactory != null && customHolderFactory.accept(data.get(position)) ? TYPE_CUSTOM : TYPE_DEFAULT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any message the factory does not accept gets a cell with fixed placeholder text, unlike
        // TUIKit, which draws text, image and other messages with cells of their own.
        if (viewType == TYPE_CUSTOM) {
            return customHolderFactory.create(parent);
        }
        TextView tv = new TextView(parent.getContext());
        tv.setText("[不支持的消息]");
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageCustomHolder) {
            ((MessageCustomHolder) holder).layoutViews(this, position, data.get(position), NO_ITEM_ACTION);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
