/*
 * Shows a service provider's detail entries as name and value rows in a RecyclerView. The context
 * and list are given once in the constructor and kept as given, so changes to that list appear
 * only after the caller notifies the adapter.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;

import java.util.List;

public class ServiceDataAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceProviderDetail.ContextData> datas;

    public ServiceDataAdapter(Context context, List<ServiceProviderDetail.ContextData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so the row's layout params apply, but not attached, because
        // RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindHolder(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions, so an item's id changes when earlier items are added or
        // removed.
        return position;
    }

    /**
     * Holds the two text views found once per row, so each bind only sets their text.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;

        private TextView valueText;

        public ViewHolder(@NonNull View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            valueText = view.findViewById(R.id.tv_value);
        }

        public void bindHolder(ServiceProviderDetail.ContextData contextData) {
            nameTv.setText(contextData.getName());
            valueText.setText(contextData.getValue());
        }
    }
}
