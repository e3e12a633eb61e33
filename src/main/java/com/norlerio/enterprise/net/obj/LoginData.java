/*
 * Holds the login result that LoginActivity stores through UserHelper; the user id and signature
 * are also passed to the IM login.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 登录结果：会员id与腾讯IM的appId、账号、签名
 */
public class LoginData {
    private String member_id;
    /**
     * An int, while the other three fields are strings.
     */
    private int tim_appid;
    private String tim_userid;
    private String tim_usersig;

    public String getMember_id() {
        return member_id;
    }

    public int getTim_appid() {
        return tim_appid;
    }

    public String getTim_userid() {
        return tim_userid;
    }

    public String getTim_usersig() {
        return tim_usersig;
    }
}
