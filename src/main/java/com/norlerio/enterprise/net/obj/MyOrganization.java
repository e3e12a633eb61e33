/*
 * Pairs an organization name with its assistant list, which starts empty rather than null.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的组织：名称与其助理
 */
public class MyOrganization {
    private String name;
    private List<AssistantListItem> assistant_data = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<AssistantListItem> getAssistant_data() {
        return assistant_data;
    }
}
