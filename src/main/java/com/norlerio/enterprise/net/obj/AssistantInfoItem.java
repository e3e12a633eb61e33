/*
 * One name/value pair inside an assistant's context_data.
 */
package com.norlerio.enterprise.net.obj;

public class AssistantInfoItem {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
