/*
 * Holds a module membership's title, price and introduction; the price stays a string, so any
 * arithmetic needs parsing first.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 模块会员的开通说明与价格
 */
public class MemberInfo {
    private String title;
    private String money;
    private String data_introduction;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getData_introduction() {
        return data_introduction;
    }
}
