/*
 * Supplies the single header row of a vlayout-based personal center list. What the row shows and
 * where a click goes depend on UserHelper.hasLogin(), read at bind time. When logged in, it shows
 * the avatar and name, plus the mobile and company passed through InfoRowAdapter.join, and a click
 * opens the profile editor. When logged out, it shows a login prompt and a click opens login.
 * setData stores the profile and rebinds; a change in login state alone needs a rebind before it
 * shows.
 */
package com.norlerio.enterprise.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 个人中心头部：登录后显示头像、姓名、电话与单位，点击编辑个人资料；未登录时显示登录提示，点击去登录
 */
public class PersonalCenterHeaderAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setData is called; binding then falls back to an empty PersonalData so its
     * getters can be called without checks.
     */
    private PersonalData data;

    public void setData(PersonalData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Always one row, laid out by the SingleLayoutHelper above.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapters_header, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean login = UserHelper.hasLogin();
        PersonalData data = this.data == null ? new PersonalData() : this.data;
        ImageView v_head = holder.itemView.findViewById(R.id.v_head);
        TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
        TextView tv_state = holder.itemView.findViewById(R.id.tv_state);
        // When logged out a null model is loaded, so only the default-head placeholder shows.
        Glide.with(v_head).load(login ? data.getMember_logo() : null)
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.personal_head_portrait_default))
                .into(v_head);
        if (login) {
            tv_name.setText(TextUtils.isEmpty(data.getName()) ? "请完善个人信息" : data.getName());
            tv_state.setText(InfoRowAdapter.join(data.getMobile(), data.getCompany()));
        } else {
            tv_name.setText("登录/注册");
            tv_state.setText("登录后查看更多服务");
        }
        // The click target follows the login value captured at bind time, not the state at click
        // time.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            if (login) PersonDataActivity.startThis(v.getContext());
            else LoginActivity.startThis(v.getContext());
        }));
    }
}
