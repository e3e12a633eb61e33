/*
 * Model of one assistant: a name, an assign_id and its name/value fields.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

public class AssistantListItem {
    private String name;
    private String assign_id;
    /**
     * Starts empty, so it stays non-null unless the reply overwrites it.
     */
    private List<AssistantInfoItem> context_data = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public List<AssistantInfoItem> getContext_data() {
        return context_data;
    }
}
