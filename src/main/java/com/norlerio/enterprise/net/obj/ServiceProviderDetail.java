/*
 * Extends Company with a list whose element type, the nested ContextData, adds nothing to
 * AssistantInfoItem.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商详情
 */
public class ServiceProviderDetail extends Company {
    private List<ContextData> context_data = new ArrayList<>();

    public List<ContextData> getContext_data() {
        return context_data;
    }

    /**
     * Inside this class, ContextData means this nested type, not the home page block class in the
     * same package.
     */
    public static class ContextData extends AssistantInfoItem {
    }
}
