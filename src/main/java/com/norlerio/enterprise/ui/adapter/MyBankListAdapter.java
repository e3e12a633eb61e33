/*
 * Shows the user's bank cards in a vlayout linear section. Each card shows bank and card type, the
 * last four account characters and a circle-cropped logo. The delete button asks for confirmation
 * and sends a delete request with the user id and card id. On success it removes that card from
 * the adapter's list and redraws the whole list.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

public class MyBankListAdapter extends BaseAdapterX<MyBankListResp.Item> {


    public MyBankListAdapter(Context context) {

        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

        // One 16dp value serves as the margin on every side and as the gap between cards.
        int margin = DensityUtil.dip2px(context, 16);

        layoutHelper.setMargin(margin, margin, margin, margin);
        layoutHelper.setDividerHeight(margin);

        // Replaces the instance from the field initializer, which runs before this constructor
        // body.
        this.layoutHelper = layoutHelper;
    }

    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_list, null, false)) {
            {
                // Inflated without a parent, so the card is given full width and content height
                // here.
                this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyBankListResp.Item bean = getData().get(position);


        TextView tv_bankName = holder.itemView.findViewById(R.id.tv_bankName);

        ImageView icon = holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.v_icon);
        TextView tv_bankNo3 = holder.itemView.findViewById(R.id.tv_bankNo3);
        View btn_setDefault = holder.itemView.findViewById(R.id.btn_setDefault);
        View btn_delete = holder.itemView.findViewById(R.id.btn_delete);

        // Bank name and card type joined by a hyphen, e.g. "A" and "Debit" give "A-Debit".
        tv_bankName.setText(String.format("%s-%s", bean.getBank_name(), bean.getBank_type_name()));

        try {

            // Shows only the last four characters, e.g. "1234567890" shows "7890". A null number
            // or one shorter than four throws, and the exception is logged and the text is
            // cleared.
            tv_bankNo3.setText(bean.getAccountno().substring(bean.getAccountno().length() - 4));
        } catch (Exception e) {
            e.printStackTrace();
            tv_bankNo3.setText("");
        }

        // The logo is cropped to a circle, and the bank-card image shows while it loads.
        Glide.with(icon)
                .load(bean.getBank_logo())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.yinhangka)
                )
                .into(icon);
        if (position == 0) {
            btn_setDefault.setVisibility(View.GONE);
        } else {
            btn_setDefault.setVisibility(View.GONE);
        }

        btn_setDefault.setOnClickListener(new NoDoubleClickListener(view -> {
        }));

        btn_delete.setOnClickListener(new NoDoubleClickListener(view -> {
            // The confirm callback calls cancel() on its argument before sending the delete
            // request.
            ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext(), view1 -> {
                view1.cancel();
                API.create(Common.class)
                        .deleteMyBank(UserHelper.getUserId(), bean.getPaycard_id())
                        .enqueue(new ResponseCallback<ResponseSimple>(view.getContext()) {
                            @Override
                            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                                // Removes by object rather than position, so the card captured by
                                // this listener is the one removed; notifyDataSetChanged then
                                // rebinds every row.
                                getData().remove(bean);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorText) {

                            }
                        });
            });
            // The message asks the user to confirm deleting this bank card.
            confirmDialog.setMessage("确认删除此银行卡？");
            confirmDialog.show();
        }));
    }
}
