/*
 * Lists a project's attached files by name and size in an EasyLinearLayout, and opens a file in
 * the in-app browser when its row is tapped. setData swaps in the list; each bind reads from it by
 * position.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ScientificProjectDetailTabFileListAdapter implements EasyLinearLayout.Adapter {
    private List<AchievementDetail.ContextFile> data = new ArrayList<>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View onCreateView(Context context, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_scientific_project_detail_tab_files, null, false);
    }

    public void setData(List<AchievementDetail.ContextFile> data) {
        this.data = data;
    }

    @Override
    public void onBindView(int position, View view) {
        AchievementDetail.ContextFile item = data.get(position);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_fileSize = view.findViewById(R.id.tv_fileSize);
        View v_divider = view.findViewById(R.id.v_divider);
        // The last row hides its divider. INVISIBLE keeps the divider's space, so every row has
        // the same height.
        if (getCount() - 1 == position) {
            v_divider.setVisibility(View.INVISIBLE);
        } else {
            v_divider.setVisibility(View.VISIBLE);
        }
        tv_content.setText(StringUtils.filterEmpty(item.getFile_name(), "暂无"));
        // A missing size shows "0.0MB", and a missing name shows a placeholder.
        tv_fileSize.setText(StringUtils.filterEmpty(item.getFile_size(), "0.0MB"));
        // The whole row is the tap target; it passes the file address and name to the browser
        // screen.
        view.setOnClickListener(new NoDoubleClickListener(v -> {
            WebBrowserActivity.startThis(
                    v.getContext(),
                    item.getFile(),
                    true,
                    item.getFile_name());
        }));
    }
}
