/*
 * Shows the detail of one achievement in module "115". detailNetData loads it for the project id
 * in the Intent, then fills the text fields, the favorite state, the attachment list and the
 * comment list. The title bar's favorite and share actions use the same module id, user id and
 * project id. Each load sets the data on the two adapters and then re-attaches them to their
 * EasyLinearLayouts.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.ui.adapter.ScientificProjectDetailTabCommentListAdapter;
import com.norlerio.enterprise.ui.adapter.ScientificProjectDetailTabFileListAdapter;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 成果(115)详情：简介、附件（点开用WebBrowserActivity）、评论（可点赞），标题栏收藏/分享
 */
public class ScientificProjectDetailActivity extends BaseActivity {
    /**
     * The module id used by the detail, favorite and share requests on this screen.
     */
    private static final String MODEL_ID = "115";
    private static final String INTENT_ID = "projectId";

    /**
     * @param second 调用方都传""，本页不读
     */
    public static void startThis(Context context, String projectId, String second) {
        // second is not put into the Intent.
        context.startActivity(new Intent(context, ScientificProjectDetailActivity.class).putExtra(INTENT_ID, projectId));
    }

    private final NetData<AchievementDetail> detailNetData = new NetData<AchievementDetail>() {
        @Override
        protected Call<ResponseBase<AchievementDetail>> onRequestCreate() {
            // The user id goes through StringUtils.filterEmpty with a null fallback, so an empty
            // id is sent as null rather than as an empty string.
            return API.create(Init.class).achievementDetail(MODEL_ID, StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scientific_project_detail);
        // Read once and shared by the favorite, share and comment adapters.
        String projectId = getIntent().getStringExtra(INTENT_ID);
        TitleBarWithShareAndFav v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        // 与其他详情页一致：收藏传"0"，取消传"1"
        v_title.initFav(this, fav -> API.create(Common.class).collection(MODEL_ID, UserHelper.getUserId(), projectId, fav ? "0" : "1"))
                .initShareEntity(MODEL_ID, UserHelper.getUserId(), projectId, this);

        ScientificProjectDetailTabFileListAdapter fileAdapter = new ScientificProjectDetailTabFileListAdapter();
        ScientificProjectDetailTabCommentListAdapter commentAdapter = new ScientificProjectDetailTabCommentListAdapter();
        EasyLinearLayout v_files = findViewById(R.id.v_files);
        EasyLinearLayout v_comments = findViewById(R.id.v_comments);

        detailNetData.bindErrorView(this, findViewById(R.id.v_statusLayout));
        detailNetData.observe(this, detail -> {
            // Checks favorites_flag against "0", the same value sent when collecting, to set the
            // initial favorite state.
            v_title.setDefaultFav("0".equals(detail.getFavorites_flag()));
            ((TextView) findViewById(R.id.tv_title)).setText(detail.getTitle());
            ((TextView) findViewById(R.id.tv_type)).setText(detail.getType());
            ((TextView) findViewById(R.id.tv_time)).setText(detail.getCeated_at());
            ((TextView) findViewById(R.id.tv_content)).setText(StringUtils.filterEmpty(detail.getData_introduction(), "暂无详情"));
            // Each load sets the new data first and then calls setAdapter, so each
            // EasyLinearLayout builds its rows from the current data.
            fileAdapter.setData(detail.getContext_files());
            v_files.setAdapter(fileAdapter);
            // projectId goes along with the comments so the comment adapter knows which item the
            // comments belong to when they are liked.
            commentAdapter.setData(detail.getContext_evaluate(), projectId);
            v_comments.setAdapter(commentAdapter);
        });
        // The only load; the favorite and share actions work independently of it.
        detailNetData.request();
    }
}
