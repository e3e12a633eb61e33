/*
 * Holds the result of a code scan: a module id and a project id that locate content, plus a title
 * and body text.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 扫码签到结果
 */
public class SweepCodeData {
    private String model_id;
    private String project_id;
    private String title;
    private String context;

    public String getModel_id() {
        return model_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }
}
