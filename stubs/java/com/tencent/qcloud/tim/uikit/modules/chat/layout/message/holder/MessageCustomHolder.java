// Stand-in for TUIKit's MessageCustomHolder: the cell of a custom message; the subclass's variable layout is inflated into the cell on its first bind.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageCustomHolder extends RecyclerView.ViewHolder {

    protected View variableView;

    /**
     * Only the passed view's context is used: the cell's view is a new FrameLayout, unlike
     * TUIKit's holder, whose item view is the view passed in.
     */
    public MessageCustomHolder(View parent) {
        super(new FrameLayout(parent.getContext()));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract void initVariableViews();

    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(MessageListAdapter adapter, int position, MessageInfo messageInfo, MessageLayout.OnItemClickListener onItemClickListener);

    public void layoutViews(MessageListAdapter adapter, int position, MessageInfo messageInfo, MessageLayout.OnItemClickListener onItemClickListener) {
        if (variableView == null) {
            variableView = LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), (ViewGroup) itemView, false);
            ((ViewGroup) itemView).addView(variableView);
            initVariableViews();
        }
        layoutVariableViews(adapter, position, messageInfo, onItemClickListener);
    }
}
