package com.norlerio.enterprise.utils;

import android.text.TextUtils;

import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.obj.Person;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 表单行（context_data）的校验与提交格式
 */
public class ContextDataUtils {
    /**
     * 第一个未填的必填行（needflag 1）提示“请完善{name}”并返回 true
     */
    public static boolean hasNone(List<Person.PersonMessage> datas) {
        for (Person.PersonMessage data : datas) {
            if (data.getNeedflag() == 1 && TextUtils.isEmpty(data.getValue())) {
                CustomToast.showShort(String.format("请完善%s", data.getName()));
                return true;
            }
        }
        return false;
    }

    /**
     * 按顺序每行一个 {name, field, value}
     */
    public static JSONArray makeContextData(List<Person.PersonMessage> datas) {
        JSONArray array = new JSONArray();
        for (Person.PersonMessage data : datas) {
            array.put(object("name", data.getName(), "field", data.getField(), "value", data.getValue()));
        }
        return array;
    }

    /**
     * 每个机构一个 {title, flag, sn}
     */
    public static JSONArray makeOrganizationData(List<Person.Organization> organizations) {
        JSONArray array = new JSONArray();
        for (Person.Organization organization : organizations) {
            array.put(object("title", organization.getTitle(), "flag", organization.getFlag(), "sn", organization.getSn()));
        }
        return array;
    }

    private static JSONObject object(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
