/*
 * Feeds a list one checkbox row per organization, taking the label from getTitle() and the checked
 * state from isIscheck() on every bind. The adapter never changes isIscheck itself; for a row to
 * change, the model's flag must be changed and the list refreshed.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.Person;

import java.util.List;

/**
 * 发布需求时可通知的机构：勾选框 + 机构名，勾选状态取自isIscheck；点击行由调用方切换勾选
 */
public class SelectiveOrganizationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so changes to it show after notifyDataSetChanged.
     */
    private final List<Person.Organization> organizations;

    public SelectiveOrganizationAdapter(Context context, List<Person.Organization> organizations) {
        this.context = context;
        this.organizations = organizations;
    }

    @Override
    public int getCount() {
        return organizations.size();
    }

    @Override
    public Object getItem(int position) {
        return organizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapters_organization, parent, false);
            ViewHolder holder = new ViewHolder();
            // The inflated layout's root is itself the CheckBox, so this cast fails if that
            // layout's root changes.
            holder.checkBox = (CheckBox) convertView;
            convertView.setTag(holder);
        }
        CheckBox checkBox = ((ViewHolder) convertView.getTag()).checkBox;
        checkBox.setText(organizations.get(position).getTitle());
        // Set on every bind so a recycled row never keeps the previous item's state.
        checkBox.setChecked(organizations.get(position).isIscheck());
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox checkBox;
    }
}
