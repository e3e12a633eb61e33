/*
 * Shows one MessageItem, passed in the intent under "obj", using the news-detail layout, with its
 * title, type name, creation time and HTML introduction.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.TitleBar;

public class MessageDetailActivity extends BaseActivity {

    private TitleBar v_title;

    private static final String INTENT_OBJ = "obj";

    public static void startThis(Context context, MessageItem obj) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // onCreate reads the item back with getSerializableExtra, so the item must travel as a
        // Serializable extra.
        intent.putExtra(INTENT_OBJ, obj);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initData();
    }

    private void initData() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_title.setTitle("消息详情");

        // Precondition: the activity must be started through startThis. Without the extra, obj is
        // null and the next access throws.
        MessageItem obj = (MessageItem) getIntent().getSerializableExtra(INTENT_OBJ);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(obj.getData_title());

        TextView tv_type = findViewById(R.id.tv_type);
        tv_type.setText(obj.getData_type_name());

        TextView tv_time = findViewById(R.id.tv_time);
        tv_time.setText(obj.getCreated_at());

        TextView tv_num = findViewById(R.id.tv_num);
        // The count field in the shared layout is cleared, since a message has no count to show.
        tv_num.setText("");

        HtmlTextView tv_content = findViewById(R.id.tv_content);
        // The introduction goes to an HtmlTextView, so markup in it is rendered rather than shown
        // as text.
        tv_content.setText(obj.getData_introduction());
    }
}
