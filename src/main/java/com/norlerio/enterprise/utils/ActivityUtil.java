/*
 * Starts an activity with a shared-element scene transition when views are given, an Activity can
 * be reached from the context and the API level is 21 or higher; in any other case it does a plain
 * start.
 */
package com.norlerio.enterprise.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;
import android.view.View;

public class ActivityUtil {

    /**
     * 使视图共享场景进行跳转Activity，如果视图是空，或者Api Level低于21，则直接跳转，否则以视图共享的方式跳转。
     * @param context 如果传递的是非Activity类型的context，则仍然是直接进行跳转。
     * @param views 通过这个页面传递过去的View，要和被跳转到Activity内的View进行一一对应
     */
    public static void startActivityWithSceneTransitionAnimation(Context context, Intent intent, View... views) {
        Activity activity = ContextUtil.convert2Activity(context);
        if (views != null && views.length > 0 && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String>[] pairs = new Pair[views.length];
            for (int i = 0; i < pairs.length; i++) {
                // Each view is paired with its own transition name, which must match the name of
                // the view it maps to in the target activity.
                pairs[i] = Pair.create(views[i], views[i].getTransitionName());
            }
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    pairs);
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }
}
