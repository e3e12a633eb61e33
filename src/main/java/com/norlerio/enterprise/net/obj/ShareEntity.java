/*
 * Holds the title, body text and URL of a share, read only through getters.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 分享内容，由ShareDialog使用
 */
public class ShareEntity {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
