// Stand-in for TUIKit's MessageLayout: the vertical list that shows a conversation's messages.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessageLayout extends RecyclerView {

    /** Handed to every message cell; the cells here take no item actions. */
    public interface OnItemClickListener {
    }

    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
