/*
 * Shows a project's comments as rows in an EasyLinearLayout and lets a logged-in user toggle
 * praise on each one. setData supplies both the list and the project id. The id is read later,
 * when a praise button is pressed, so it must be set before rows are bound and tapped. Each bind
 * fills the avatar, name, time, text and count, and attaches a praise handler. That handler sends
 * the current state to the server and, on success, flips the icon and updates the stored and shown
 * count together.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.CommentListItem;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScientificProjectDetailTabCommentListAdapter implements EasyLinearLayout.Adapter {
    /**
     * Starts empty so getCount returns 0 before setData is called; setData keeps the caller's list
     * itself, so later changes to that list show up on the next bind.
     */
    private List<CommentListItem> data = new ArrayList<>();
    private String projectId;

    public void setData(List<CommentListItem> data, String projectId) {
        this.data = data;
        this.projectId = projectId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View onCreateView(Context context, int viewType) {
        // Inflated with no parent, so the size attributes on the layout's root are not applied
        // here.
        return LayoutInflater.from(context).inflate(R.layout.item_scientific_project_detail_tab_comments, null, false);
    }

    @Override
    public void onBindView(int position, View view) {
        CommentListItem item = data.get(position);

        ImageView img_head = view.findViewById(R.id.img_head);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_commendCount = view.findViewById(R.id.tv_commendCount);
        View btn_comment_praise = view.findViewById(R.id.btn_comment_praise);
        ImageView img_comment = view.findViewById(R.id.img_comment);


        // 头像
        Glide.with(view)
                .load(item.getMember_logo())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.personal_head_portrait_default))
                .into(img_head);
        // Empty fields fall back to placeholder text, and an empty praise count falls back to "0".
        tv_name.setText(StringUtils.filterEmpty(item.getMember_name(), "暂无"));
        tv_time.setText(StringUtils.filterEmpty(item.getCreated_at(), "暂无"));
        tv_content.setText(StringUtils.filterEmpty(item.getContext(), "暂无"));
        tv_commendCount.setText(StringUtils.filterEmpty(item.getUp_number(), "0"));
        // The icon's selected state records whether the user has praised the comment; only the
        // string "1" counts as praised.
        img_comment.setSelected("1".equals(item.is_praise()));
        btn_comment_praise.setOnClickListener(new NoDoubleClickListener(v -> {
            // Guests are sent to login, and nothing is sent to the server.
            if (!UserHelper.hasLogin()) {
                LoginActivity.startThis(v.getContext());
                return;
            }
            // The last argument is the state before the tap: "1" when already praised, "0"
            // otherwise. The view changes only after the server confirms.
            API.create(Common.class).like("115", UserHelper.getUserId(), projectId, item.getMoment_id(), img_comment.isSelected() ? "1" : "0").enqueue(new Callback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                @Override
                public void onNext(@Nullable ResponseBase<HashMap<String, String>> result) {
                    // 点赞成功
                    if ("1".equals(result.getHeadNotNull().getCode())) {
                        // Flips the icon first; the branch below then reads the new state to pick
                        // the direction of the count change.
                        img_comment.setSelected(!img_comment.isSelected());
                        // The count comes from the item's stored up_number, not from the text
                        // view; an empty one counts as 0, as the row shows it. Example: "4"
                        // while unpraised becomes 5 and praised.
                        int count = Integer.parseInt(StringUtils.filterEmpty(item.getUp_number(), "0"));
                        if (img_comment.isSelected()) {
                            count++;
                            img_comment.setSelected(true);
                        } else {
                            count--;
                            img_comment.setSelected(false);
                            // Unpraising never takes the count below zero.
                            if (count <= 0) {
                                count = 0;
                            }
                        }
                        // Writing the count back to the item keeps the next bind and the next tap
                        // in step with what is shown.
                        item.setUp_number("" + count);
                        tv_commendCount.setText("" + count);
                    }
                }
            });
        }));
    }
}
