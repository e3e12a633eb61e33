/*
 * Lists the user's assistants in a padded vlayout linear section. Each card shows a name, a grid
 * of label/value rows built in code from the item's context data, and an edit button that opens
 * the edit screen with the item's assign id. Grid cells are plain TextViews that are reused across
 * binds when the grid's row count matches the item's. getItemViewType keys holders by that row
 * count so recycled holders tend to match.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.AssistantInfoItem;
import com.norlerio.enterprise.net.obj.AssistantListItem;
import com.norlerio.enterprise.ui.activity.AssistantAddAndEditActivity;

import java.util.List;

public class MyAssistantListAdapter extends BaseAdapterX<AssistantListItem> {

    public MyAssistantListAdapter(Context context) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

        // 18dp gaps between cards, 18dp top and bottom padding and 16dp side padding.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 18));

        layoutHelper.setPaddingTop(DensityUtil.dip2px(context, 18));
        layoutHelper.setPaddingBottom(DensityUtil.dip2px(context, 18));
        layoutHelper.setPaddingLeft(DensityUtil.dip2px(context, 16));
        layoutHelper.setPaddingRight(DensityUtil.dip2px(context, 16));

        // Replaces the instance made by the field initializer, which runs before this constructor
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
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_assistant_list, null, false)) {
            {
                // Inflated without a parent, so the card is given full width and content height
                // here.
                this.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public int getItemViewType(int position) {

        // The view type is the number of info rows, e.g. items with 3 and 5 rows get separate
        // holder pools. onCreateViewHolder ignores the type, so this only steers which recycled
        // holders go to which item.
        return getData().get(position).getContext_data().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TextView tv_name = holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name);
        GridLayout v_props = holder.itemView.findViewById(R.id.v_props);

        AssistantListItem bean = getData().get(position);

        tv_name.setText(bean.getName());

        List<AssistantInfoItem> contextData = bean.getContext_data();

        // When the grid's row count differs from the item's, all cells are dropped and the loop
        // builds fresh ones; otherwise the existing cells are refilled.
        if (v_props.getRowCount() != bean.getContext_data().size()) {
            v_props.removeAllViews();
        }
        for (int i = 0; i < contextData.size(); i++) {
            TextView tv_infoLabel, tv_infoValue;

            // Cells are stored in pairs, label at child 2i and value at 2i+1; e.g. row 2 uses
            // children 4 and 5.
            if (v_props.getRowCount() > i) {
                tv_infoLabel = (TextView) v_props.getChildAt(i * 2);
                tv_infoValue = (TextView) v_props.getChildAt((i * 2) + 1);
            } else {
                tv_infoLabel = createInfoItemView(tv_name.getContext(), true);
                tv_infoValue = createInfoItemView(tv_name.getContext(), false);

                GridLayout.LayoutParams labelParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                GridLayout.LayoutParams valueParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                v_props.addView(tv_infoLabel, labelParams);
                v_props.addView(tv_infoValue, valueParams);
            }

            AssistantInfoItem infoItem = contextData.get(i);
            // Labels end with a full-width colon.
            tv_infoLabel.setText(infoItem.getName() + "：");
            tv_infoValue.setText(infoItem.getValue());
        }


        //编辑
        holder.itemView.findViewById(R.id.tv_edit).setOnClickListener(new NoDoubleClickListener(view -> AssistantAddAndEditActivity.startThis(view.getContext(), bean.getAssign_id())));


    }


    /**
     * Builds one grey 13sp cell. Labels get 16dp right padding to space them from their value, and
     * both kinds get 16dp bottom padding between rows.
     */
    private TextView createInfoItemView(Context context, boolean isLabel) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff666666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(0, 0, isLabel ? DensityUtil.dip2px(context, 16) : 0, DensityUtil.dip2px(context, 16));
        return textView;
    }

}
