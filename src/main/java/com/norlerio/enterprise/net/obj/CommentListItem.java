/*
 * Model of one comment. Counts and flags are strings, and up_number is the only field with a
 * setter, so a shown like count can be changed in place.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 评论，is_praise "1" = 已点赞
 */
public class CommentListItem {
    private String member_logo;
    private String member_name;
    private String created_at;
    private String context;
    private String moment_id;
    private String up_number;
    private String is_praise;

    public String getMember_logo() {
        return member_logo;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContext() {
        return context;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public String getUp_number() {
        return up_number;
    }

    public void setUp_number(String up_number) {
        this.up_number = up_number;
    }

    /**
     * This getter keeps the field's own name, without a get prefix.
     */
    public String is_praise() {
        return is_praise;
    }
}
