/*
 * Routes a module id and a content id to the matching detail screen. execIntent reads both values
 * from an Intent's extras and calls actionExec, which switches on the same literal ids that
 * MODE_ID names. Ids with no case, such as 109, 113, 118 or 125, open nothing. The newTask flag
 * goes only to screens whose start methods take it; the science-project and system-message screens
 * are started without it.
 */
package com.norlerio.enterprise.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlerio.enterprise.ui.activity.ActivityDetailActivity;
import com.norlerio.enterprise.ui.activity.CompanyNeedsActivity;
import com.norlerio.enterprise.ui.activity.EnquiryDetailActivity;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;
import com.norlerio.enterprise.ui.activity.ScientificProjectDetailActivity;
import com.norlerio.enterprise.ui.activity.SysMsgActivity;
import com.norlerio.enterprise.utils.StringUtils;

/**
 * 推送、消息与链接的跳转：按模块 id 打开对应的详情页
 */
public class PushIntentHelper {
    public static final String KEY_MODEL_ID = "model_id";
    public static final String KEY_PROJECT_ID = "project_id";

    /**
     * 启动（或通知点击）的 intent 带有 model_id 时，打开其详情页
     */
    public static void execIntent(Activity activity, Intent intent) {
        String modelId = intent.getStringExtra(KEY_MODEL_ID);
        if (!StringUtils.isEmpty(modelId)) {
            // The model id serves both as the routing type and as the id given to the screen;
            // newTask is false because an Activity is available.
            actionExec(activity, false, modelId, modelId, intent.getStringExtra(KEY_PROJECT_ID));
        }
    }

    /**
     * @param newTask   context 不是 Activity 时传 true
     * @param type      决定打开哪个详情页的模块 id
     * @param modelId   交给详情页的模块 id
     * @param projectId 内容 id
     */
    public static void actionExec(Context context, boolean newTask, String type, String modelId, String projectId) {
        // A string switch throws NullPointerException on null, so this returns early; projectId
        // may still be null and is passed on unchanged.
        if (type == null) return;
        switch (type) {
            case "108":
                ActivityDetailActivity.startThis(context, newTask, projectId);
                break;
            case "110":
            // These three ids share one screen, which is also given modelId.
            case "112":
            case "120":
                NewsDetailActivity.startThis(context, newTask, projectId, modelId);
                break;
            case "111":
                EnquiryDetailActivity.startThis(context, newTask, projectId);
                break;
            case "115":
                // Started without newTask and with an empty string as the second argument.
                ScientificProjectDetailActivity.startThis(context, projectId, "");
                break;
            case "119":
            case "121":
                CompanyNeedsActivity.startThis(context, newTask, projectId);
                break;
            case "122":
                SysMsgActivity.startThis(context, projectId);
                break;
        }
    }
}
