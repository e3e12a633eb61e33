/*
 * Starts Umeng push tracking at app start, and flattens the custom fields of a notification-launch
 * message into the launching intent.
 */
package com.norlerio.enterprise.framework.push;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 推送的启动与通知启动参数的解析
 */
public class PushUtil {
    /**
     * 厂商通道点击通知时，消息以 JSON 放在此 extra 中，自定义参数在其 "extra" 对象里
     */
    private static final String KEY_MESSAGE_BODY = "body";

    public static void init(Application application) {
        PushAgent.getInstance(application).onAppStart();
    }

    /**
     * 把启动 intent 中推送消息的自定义参数（如 model_id、project_id）展开为 intent 的 extras，
     * 随 intent 交给 MainActivity 后由 PushIntentHelper 跳转
     */
    public static void parseLaunchIntent(Intent intent) {
        String body = intent.getStringExtra(KEY_MESSAGE_BODY);
        if (body == null) return;
        try {
            // For a body of {"extra": {"model_id": "5"}} the intent gains the extra model_id =
            // "5". A missing or non-object extra leaves the intent unchanged.
            JSONObject extra = new JSONObject(body).optJSONObject("extra");
            if (extra == null) return;
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns numbers into strings, so every extra added here is a String.
                intent.putExtra(key, extra.getString(key));
            }
        } catch (Exception e) {
            Log.e("PushUtil", "推送消息解析失败: " + body, e);
        }
    }
}
