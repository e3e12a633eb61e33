/*
 * Serializable activity detail model that holds an id, title, start time, location and top
 * pictures.
 */
package com.norlerio.enterprise.net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情(108)，经Intent传给报名页
 */
public class ActivityDetail implements Serializable {
    private String project_id;
    private String title;
    private String startTime;
    private String location;
    /**
     * TopPic is Serializable as well, because each element of this list is written out together
     * with the object.
     */
    private List<TopPic> top_pic_data = new ArrayList<>();

    public String getProject_id() {
        return project_id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLocation() {
        return location;
    }

    public List<TopPic> getTop_pic_data() {
        return top_pic_data;
    }

    public static class TopPic implements Serializable {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }
}
