/*
 * Model of one affair entry. type and time stay raw strings, and nothing here parses them.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 我的事务：type "1" 活动，"2" 会议，"3" 日程；time 形如 "2024-06-01 09:30"
 */
public class AffairInfo {
    private String title;
    private String type;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
