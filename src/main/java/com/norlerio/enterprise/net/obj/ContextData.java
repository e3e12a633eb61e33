/*
 * Holds one module block of the home page: its module id and name plus the entries shown in that
 * block.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的一个模块区块
 */
public class ContextData {
    private String model_id;
    private String model_name;
    /**
     * Starts as an empty list, not null, so callers can loop over it with no null check.
     */
    private List<ContextDataInfo> info = new ArrayList<>();

    public String getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public List<ContextDataInfo> getInfo() {
        return info;
    }
}
