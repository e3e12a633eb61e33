/*
 * Drop-down popup for choosing the type of contact list. It keeps the chosen type id across data
 * reloads: setData picks the first entry only when nothing has been chosen yet. Binding compares
 * each row's type id with that choice and marks the matching row with a tag and a blue name.
 * Tapping a name closes the popup, stores the new id and hands the entry to the callback given to
 * the constructor. The adapter is a field, so setData can be called before onCreate attaches it to
 * the popup's list.
 */
package com.norlerio.enterprise.ui.dialog;

import android.annotation.SuppressLint;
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
import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

/**
 * 描述：通讯录列表类型选择器
 */
@SuppressLint("ViewConstructor")
public class MyContactListSourceSelector extends PartShadowPopupView {

    private Acceptor<PagingModelTopData> onSelectedCallback;
    private String selectedId = null;
    /**
     * Rows are arranged by a plain linear layout helper.
     */
    private BaseAdapterX<PagingModelTopData> adapter = new BaseAdapterX<PagingModelTopData>() {
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_my_contact_list_source_selector, null, false)) {
                {
                    // Inflated without a parent, so full-width params are set here to make the row
                    // fill the popup's width.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            PagingModelTopData item = getData().get(position);
            TextView tv_name = viewHolder.itemView.findViewById(R.id.tv_name);
            View v_divider = viewHolder.itemView.findViewById(R.id.v_divider);
            View v_dividerTop = viewHolder.itemView.findViewById(R.id.v_dividerTop);
            View v_selectedTag = viewHolder.itemView.findViewById(R.id.v_selectedTag);
            tv_name.setText(item.getInfo_type());
            // Only the first row shows a top divider, and the last row hides its bottom one; a
            // one-row list therefore has a top line and no bottom line.
            if (position == 0) {
                v_dividerTop.setVisibility(View.VISIBLE);
            } else {
                v_dividerTop.setVisibility(View.GONE);
            }
            if (position == getItemCount() - 1) {
                v_divider.setVisibility(View.INVISIBLE);
            } else {
                v_divider.setVisibility(View.VISIBLE);
            }
            // Calling equals on the item's id means a null selectedId matches no row.
            if (item.getType_id().equals(selectedId)){
                v_selectedTag.setVisibility(View.VISIBLE);
                tv_name.setTextColor(Color.parseColor("#5F9DFE"));
            }else {
                v_selectedTag.setVisibility(View.INVISIBLE);
                tv_name.setTextColor(Color.parseColor("#666666"));
            }

            tv_name.setOnClickListener(v -> {
                dismiss();
                // Only the field changes here; the highlight moves when the rows are next bound,
                // for example after the next setData.
                selectedId = item.getType_id();
                if (onSelectedCallback != null) onSelectedCallback.accept(item);
            });
        }
    };

    public MyContactListSourceSelector(@NonNull Context context, Acceptor<PagingModelTopData> onSelectedCallback) {
        super(context);
        this.onSelectedCallback = onSelectedCallback;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        NorlerioRecyclerView v_list = getPopupContentView().findViewById(R.id.v_list);
        v_list.getAdapter().addAdapter(adapter);
    }

    public void setData(List<PagingModelTopData> data) {
        // An empty list leaves selectedId null, so no row is shown as chosen.
        if (data.size() > 0 && selectedId == null) {
            selectedId = data.get(0).getType_id();
        }
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_my_contact_list_source_selector;
    }
}
