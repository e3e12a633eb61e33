/*
 * Holds a single picture URL with a getter and setter.
 */
package com.norlerio.enterprise.net.obj;

public class DataStylePic {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
