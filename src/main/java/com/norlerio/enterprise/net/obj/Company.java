/*
 * Model of one company row with id, name, logo and introduction, returned in pages by
 * getCompanyList and needsProviderList.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 服务商列表行
 */
public class Company {
    private String company_id;
    private String company_name;
    private String company_logo;
    private String company_introduction;

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_introduction() {
        return company_introduction;
    }
}
