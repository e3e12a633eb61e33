/*
 * Models the detail of a show item: title, creation time, a number kept as a string, favorite and
 * check flags, a list of companies, and two wrappers whose context field holds a body address.
 * Every nested type is Serializable like the outer class, so the whole object tree can be
 * serialized together.
 */
package com.norlerio.enterprise.net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示详情(125)，favorites_flag "0" = 已收藏；context_data/context_notice 的context是正文地址
 */
public class ShowDetail implements Serializable {
    private String title;
    private String ceated_at;
    private String expload_number;
    private String favorites_flag;
    private String check_flag;
    /**
     * context_company starts empty, and both wrappers are created at construction, so all three
     * getters return objects even when no data filled them; only the inner context string can be
     * null.
     */
    private List<ContextCompany> context_company = new ArrayList<>();
    private ContextData context_data = new ContextData();
    private ContextData context_notice = new ContextData();

    public String getTitle() {
        return title;
    }

    public String getCeated_at() {
        return ceated_at;
    }

    public String getExpload_number() {
        return expload_number;
    }

    public String getFavorites_flag() {
        return favorites_flag;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    public List<ContextCompany> getContext_company() {
        return context_company;
    }

    public ContextData getContext_data() {
        return context_data;
    }

    public ContextData getContext_notice() {
        return context_notice;
    }

    /**
     * Contact name, company name, mobile and company id of one listed company.
     */
    public static class ContextCompany implements Serializable {
        private String connect_name;
        private String company_name;
        private String mobile;
        private String company_id;

        public String getConnect_name() {
            return connect_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCompany_id() {
            return company_id;
        }
    }

    /**
     * Inside this class, ContextData names this wrapper, not the module block class in the same
     * package.
     */
    public static class ContextData implements Serializable {
        private String context;

        public String getContext() {
            return context;
        }
    }
}
