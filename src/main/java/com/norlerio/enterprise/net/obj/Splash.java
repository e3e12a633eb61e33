/*
 * Holds the picture address of one startup screen image.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 启动页图片
 */
public class Splash {
    private String pic;

    public String getPic() {
        return pic;
    }
}
