/*
 * Lists service providers with logo, name and introduction. A tap opens the provider detail page
 * under module id 113 with the company id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.Company;

/**
 * 服务商列表，点击打开服务商详情
 */
public class CompanyListAdapter extends InfoRowAdapter<Company> {
    public CompanyListAdapter(Context context) {
    }

    @Override
    void onBindRow(View row, Company item) {
        // An empty logo URL is passed as null, so the image view is hidden rather than loading
        // nothing.
        bindRow(row, TextUtils.isEmpty(item.getCompany_logo()) ? null : item.getCompany_logo(), item.getCompany_name(), null, item.getCompany_introduction(), null);
        row.setOnClickListener(new NoDoubleClickListener(v -> open(v.getContext(), "113", item.getCompany_id(), null)));
    }
}
