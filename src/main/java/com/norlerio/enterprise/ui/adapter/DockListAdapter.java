/*
 * Binds each DockDetail record to a card in a vlayout list and lets the user act on it. On every
 * bind it reads data_status and picks the label, colour and tip text. It also decides whether the
 * cancel button, divider, contact and phone rows are shown, then attaches new listeners that
 * capture that row's record. A button press opens a ConfirmDialog, and confirming sends
 * dockActionExec2 with an action number. A reply with code 0 writes the new status into the same
 * DockDetail object and calls notifyDataSetChanged, so the next bind redraws the card from that
 * status.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.obj.DockDetail;
import com.norlerio.enterprise.net.obj.NetResponse;
import com.norlerio.enterprise.ui.activity.CompanyNeedsActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.ToastUtil;
import com.norlerio.enterprise.utils.UserHelper;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BaseAdapterX supplies the list through getData(), which onBindViewHolder indexes by position;
 * one LinearLayoutHelper serves the whole section.
 */
public class DockListAdapter extends BaseAdapterX<DockDetail> {
    /**
     * Built once in the constructor and handed out by onCreateLayoutHelper, so every caller gets
     * the same spacing settings.
     */
    private LinearLayoutHelper layoutHelper;

    /**
     * Sets an 8dp gap between cards and an 8dp margin on all four sides of the section, each
     * converted to pixels with dip2px.
     */
    public DockListAdapter(Context context) {
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(ContextUtil.dip2px(8));
        layoutHelper.setMarginTop(ContextUtil.dip2px(8));
        layoutHelper.setMarginBottom(ContextUtil.dip2px(8));
        layoutHelper.setMarginLeft(ContextUtil.dip2px(8));
        layoutHelper.setMarginRight(ContextUtil.dip2px(8));
    }

    /**
     * Returns the one helper built in the constructor on every call rather than creating a new
     * one.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout is inflated with a null parent, so the XML root's layout params are dropped;
        // the instance initializer then sets full width and content height explicitly on the item
        // view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dock_list, null, false)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    /**
     * The holder keeps no view references, so each bind looks views up again with findViewById.
     * Each bind also replaces all click listeners so they capture this position's DockDetail, not
     * the one a recycled view last showed. Example: status 4 shows the cancel button and therefore
     * the divider, shows contact and phone, and writes the in-service label in #3B8AFF.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DockDetail dockDetail = getData().get(position);
        int data_status = dockDetail.getData_status();
        TextView time = holder.itemView.findViewById(R.id.tv_time);
        TextView status = holder.itemView.findViewById(R.id.tv_status);
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        TextView detail = holder.itemView.findViewById(R.id.tv_detail);
        PropsItemLiteView contact = holder.itemView.findViewById(R.id.tv_contact);
        PropsItemLiteView phone = holder.itemView.findViewById(R.id.tv_phone);

        View btnEnsure = holder.itemView.findViewById(R.id.btn_ensure);
        View btnLink = holder.itemView.findViewById(R.id.btn_connect);
        View btnCancel = holder.itemView.findViewById(R.id.btn_cancel);

        View divider = holder.itemView.findViewById(R.id.v_divider2);

        TextView tvTips = holder.itemView.findViewById(R.id.tv_tips);

        //需求详情
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v ->
                CompanyNeedsActivity.startThis(v.getContext(), dockDetail.getProject_id())));

        // Contact and phone rows get no click handler, so a recycled view carries none over.
        contact.setOnClickListener(null);

        phone.setOnClickListener(null);
        // Confirming sends action 6, and a code 0 reply moves the record to status 7; nothing
        // changes locally until the server answers.
        btnEnsure.setOnClickListener(new NoDoubleClickListener(v -> {

            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), c -> {
                API.create(User.class)
                        .dockActionExec2("121", UserHelper.getUserId(), dockDetail.getProject_id(), dockDetail.getData_id(), 6)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                                NetResponse<String> result = getResult(response);
                                // Only code 0 counts as success; any other code just shows the
                                // server's message and leaves data_status as it was.
                                if (result.getCode() == 0) {
                                    ToastUtil.showToast(v.getContext(), result.getMsg());
                                    // The status is written into the DockDetail object held in the
                                    // list, then notifyDataSetChanged rebinds every row so this
                                    // card is redrawn from status 7.
                                    dockDetail.setData_status(7);
                                    notifyDataSetChanged();
                                } else ToastUtil.showToast(v.getContext(), result.getMsg());


                            }

                            @Override
                            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                                // A failed call only shows a generic toast; the record is left
                                // unchanged, so the button stays available.
                                ToastUtil.showToast(v.getContext(), "失败");
                            }
                        });
            });
            confirmDialog.setMessage("该服务是否确认完成？");
            confirmDialog.setTitle("提示");
            confirmDialog.show();


        }));

        // Confirming sends action 4, and a code 0 reply sets status 4, which keeps the cancel
        // button and shows the contact rows on the redraw.
        btnLink.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), c -> {
                API.create(User.class)
                        .dockActionExec2("121", UserHelper.getUserId(), dockDetail.getProject_id(), dockDetail.getData_id(), 4)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                                NetResponse<String> result = getResult(response);
                                if (result.getCode() == 0) {
                                    dockDetail.setData_status(4);
                                    notifyDataSetChanged();
                                    ToastUtil.showToast(v.getContext(), result.getMsg());
                                } else ToastUtil.showToast(v.getContext(), result.getMsg());


                            }

                            @Override
                            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                                ToastUtil.showToast(v.getContext(), "失败");
                            }
                        });
            });
            confirmDialog.setMessage("确认开始服务？");
            confirmDialog.setTitle("提示");
            confirmDialog.show();


        }));
        // Confirming sends action 5, and a code 0 reply sets status 5, which hides the cancel
        // button on the redraw because only statuses 1 and 4 show it.
        btnCancel.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), c -> {
                API.create(User.class)
                        .dockActionExec2("121", UserHelper.getUserId(), dockDetail.getProject_id(), dockDetail.getData_id(), 5)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                                NetResponse<String> result = getResult(response);
                                if (result.getCode() == 0) {
                                    dockDetail.setData_status(5);
                                    notifyDataSetChanged();
                                    ToastUtil.showToast(v.getContext(), result.getMsg());
                                } else ToastUtil.showToast(v.getContext(), result.getMsg());


                            }

                            @Override
                            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                                ToastUtil.showToast(v.getContext(), "失败");
                            }
                        });
            });
            confirmDialog.setMessage("确认取消该需求对接？");
            confirmDialog.setTitle("提示");
            confirmDialog.show();

        }));

        // Cancel is shown only for statuses 1 and 4; every other value, including ones no branch
        // below handles, hides it.
        btnCancel.setVisibility(data_status == 1 || data_status == 4 ? View.VISIBLE : View.GONE);
        // Must run after the cancel button's visibility is set, because it reads that value back.
        // btnEnsure and btnLink get no visibility in this method, so their part of the check uses
        // whatever state those views already have.
        divider.setVisibility(btnEnsure.getVisibility() == View.VISIBLE ||
                btnLink.getVisibility() == View.VISIBLE || btnCancel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // Contact details stay hidden for statuses 0, 2 and 3 and show for every other value;
        // contact then copies phone's visibility so the two rows always match.
        phone.setVisibility(data_status == 3 || data_status == 2 || data_status == 0 ? View.GONE : View.VISIBLE);
        contact.setVisibility(phone.getVisibility());


        // Values outside 0 to 7 match no branch, so status text, colour and tip keep whatever a
        // recycled view last showed. Only status 0 sets a tip; the other branches clear it so an
        // earlier tip does not remain.
        if (data_status == 0) {
            status.setText("已申请");
            tvTips.setText("温馨提示：耐心等待需求方确认后可查看对方联系方式");
            status.setTextColor(Color.parseColor("#FAC127"));
        } else if (data_status == 1) {
            status.setText("对接中");
            tvTips.setText("");
            status.setTextColor(Color.parseColor("#3B8AFF"));
        } else if (data_status == 2) {
            tvTips.setText("");
            status.setText("暂不合作");
            status.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (data_status == 3) {
            tvTips.setText("");
            status.setText("对接取消");
            status.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (data_status == 4) {
            tvTips.setText("");
            status.setText("对接成功，服务中");
            status.setTextColor(Color.parseColor("#3B8AFF"));
        } else if (data_status == 5) {
            tvTips.setText("");
            status.setText("服务商取消");
            status.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (data_status == 6) {
            tvTips.setText("");
            status.setText("服务商完成");
            status.setTextColor(Color.parseColor("#FAC127"));
        } else if (data_status == 7) {
            tvTips.setText("");
            status.setText("服务完成");
            status.setTextColor(Color.parseColor("#FAC127"));
        }


        // Text fields are reset on every bind; the detail text goes through
        // StringUtils.filterEmpty with a fallback string.
        contact.setValue(dockDetail.getConnect_name());
        phone.setValue(dockDetail.getConnect_mobile());
        time.setText(dockDetail.getData_time());
        title.setText(dockDetail.getData_title());
        detail.setText(StringUtils.filterEmpty(dockDetail.getData_context(), "暂无"));
    }


}
