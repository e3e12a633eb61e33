package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商详情
 */
public class ServiceProviderDetail {
    private String company_name;
    private String company_logo;
    private String company_introduction;
    private List<ContextData> context_data = new ArrayList<>();

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_introduction() {
        return company_introduction;
    }

    public List<ContextData> getContext_data() {
        return context_data;
    }

    public static class ContextData {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
