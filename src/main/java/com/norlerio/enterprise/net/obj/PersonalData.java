/*
 * Summarizes the current user's profile: name, avatar, mobile, company, the reviewer and
 * service-provider flags, and the provider id. Both flags are kept as strings, not ints.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 个人资料摘要：name 为空 = 资料未完善，check_flag "1" = 审核人，service_flag "1" = 已开通服务商
 */
public class PersonalData {
    private String name;
    private String member_logo;
    private String mobile;
    private String company;
    private String check_flag;
    private String service_flag;
    private String service_id;

    public String getName() {
        return name;
    }

    public String getMember_logo() {
        return member_logo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    /**
     * check_flag is the only field with a setter, so it alone can change after the object is
     * built.
     */
    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }

    public String getService_flag() {
        return service_flag;
    }

    public String getService_id() {
        return service_id;
    }
}
