package com.norlerio.enterprise.net.core;

/**
 * 参数的序列化方式：String 为 ""+arg；Object/ObjectList 经 Gson 转为 JSON 对象/数组；*String 为把字符串解析成 JSON
 */
public enum KeyType {
    String, Object, ObjectList, JSONObject, JSONOArray, JSONArrayString, JSONObjectString
}
