/*
 * Model of one home-page banner: two picture strings, pic and pic_url, plus the model_id and
 * project_id of its target.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 首页Banner，model_id决定点击后的去向
 */
public class BannerInfo {
    private String pic;
    private String model_id;
    private String pic_url;
    private String project_id;

    public String getPic() {
        return pic;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getProject_id() {
        return project_id;
    }
}
