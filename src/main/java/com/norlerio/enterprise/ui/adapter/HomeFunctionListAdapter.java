/*
 * Shows a row of menu shortcuts as one vlayout item that contains its own horizontal RecyclerView.
 * The outer adapter reports one item when the inner list has data and none otherwise, and it
 * returns the single pre-inflated container view. The inner BaseAdapterX sizes each cell from the
 * inner list's measured width, so up to five cells fill the row exactly and any extra cells
 * scroll. It loads each icon with Glide, sets each name, and opens NormalListActivity for the
 * listed model ids. setData replaces the inner data and refreshes only the inner adapter.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.NavigationTopMenu;
import com.norlerio.enterprise.ui.activity.NormalListActivity;

import java.util.List;

public class HomeFunctionListAdapter extends DelegateAdapter.Adapter {
    private final BaseAdapterX<NavigationTopMenu> baseAdapter;
    /**
     * Inner horizontal list that hosts the shortcut cells. Its measured width drives the cell
     * width.
     */
    private final RecyclerView v_list;
    /**
     * Inflated once in the constructor and handed to every outer view holder. getItemCount never
     * exceeds one, so only one holder uses it at a time.
     */
    private final View v_container;
    /**
     * Number of cells that fit across the row. Items beyond this count are reached by scrolling.
     */
    private final int maxDisplayCount = 5;

    public HomeFunctionListAdapter(Context context) {
        super();

        v_container = LayoutInflater.from(context).inflate(R.layout.item_home_function_list, null, false);
        v_list = v_container.findViewById(R.id.v_list);
        // The anonymous subclass exists only so its initializer block can switch the manager to
        // horizontal.
        v_list.setLayoutManager(new LinearLayoutManager(context) {
            {
                setOrientation(HORIZONTAL);
            }
        });
        baseAdapter = new BaseAdapterX<NavigationTopMenu>() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return new LinearLayoutHelper();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int currentViewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_function_sublist, null, false)) {
                    {
                        // Width is the list width divided by min(count, 5). A 1000px list gives
                        // 200px cells for 7 items and 333px cells (integer division) for 3 items.
                        // RecyclerView only creates holders when items exist, so the count used as
                        // a divisor here is above zero.
                        if (getItemCount() >= maxDisplayCount) {
                            itemView.setLayoutParams(new ViewGroup.LayoutParams(v_list.getMeasuredWidth() / maxDisplayCount, ViewGroup.LayoutParams.MATCH_PARENT));
                        } else
                            itemView.setLayoutParams(new ViewGroup.LayoutParams(v_list.getMeasuredWidth() / getItemCount(), ViewGroup.LayoutParams.MATCH_PARENT));
                    }


                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                {
                    // Width is recomputed on every bind, because a recycled holder may have been
                    // sized for a different item count or before the list was measured.
                    if (getItemCount() >= maxDisplayCount)
                        holder.itemView.getLayoutParams().width = v_list.getMeasuredWidth() / maxDisplayCount;
                    else
                        holder.itemView.getLayoutParams().width = v_list.getMeasuredWidth() / getItemCount();

                }
                NavigationTopMenu item = getData().get(position);
                // The handler is wrapped in NoDoubleClickListener. Each listed model id opens
                // NormalListActivity with that same id, and an id that is not listed does nothing
                // on click.
                holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.v_bg).setOnClickListener(new NoDoubleClickListener(v -> {
                    switch (item.getModel_id()) {
                        case "111":
                            NormalListActivity.startThis(v.getContext(), "111");
                            break;
                        case "115":
                            NormalListActivity.startThis(v.getContext(), "115");
                            break;
                        case "109":
                            NormalListActivity.startThis(v.getContext(), "109");
                            break;
                        case "108":
                            NormalListActivity.startThis(v.getContext(), "108");
                            break;
                        case "110":
                            NormalListActivity.startThis(v.getContext(), "110");
                            break;
                        case "118":
                            NormalListActivity.startThis(v.getContext(), "118");
                            break;
                        case "119":
                            NormalListActivity.startThis(v.getContext(), "119");
                            break;
                        case "112":
                            NormalListActivity.startThis(v.getContext(), "112");
                            break;
                        case "113":
                            NormalListActivity.startThis(v.getContext(), "113");
                            break;
                        case "120":
                            NormalListActivity.startThis(v.getContext(), "120");
                            break;
                        case "121":
                            NormalListActivity.startThis(v.getContext(), "121");
                            break;
                        case "125":
                            NormalListActivity.startThis(v.getContext(), "125");
                            break;
                    }
                }));

                // Glide uses the Context passed to the constructor, which this inner class
                // captures, not the holder view's context.
                Glide.with(context).load(item.getMenu_pic()).apply(RequestOptions.centerCropTransform()).into((ImageView) holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.img_icon));
                ((TextView) holder.itemView.findViewById(com.norlerio.YoungUnite.R.id.tv_name)).setText(item.getMenu_name());
            }
        };

        v_list.setAdapter(baseAdapter);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item helper matches getItemCount, which returns at most one.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int currentViewType) {
        return new RecyclerView.ViewHolder(v_container) {
            {
                // The container spans the full width, and its height wraps the inflated layout.
                itemView.setLayoutParams(new com.norlerio.android.framework.recyclerview.LayoutParams(
                        com.norlerio.android.framework.recyclerview.LayoutParams.MATCH_PARENT,
                        com.norlerio.android.framework.recyclerview.LayoutParams.WRAP_CONTENT));
            }
        };
    }


    /**
     * Nothing is bound here, because the inner adapter renders the data itself and setData
     * refreshes it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Only the inner adapter is notified. The outer count follows the new inner count the next
     * time it is queried.
     */
    public void setData(List<NavigationTopMenu> data) {
        baseAdapter.setData(data);
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return baseAdapter.getItemCount() == 0 ? 0 : 1;
    }
}
