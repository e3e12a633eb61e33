/*
 * Holds the handshake reply: the module id for the fourth bottom tab, an encrypted key string, and
 * a startup picture list that starts empty.
 */
package com.norlerio.enterprise.net.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 握手/启动页数据：footer_menu_four 为底部第四个标签的模块id，mac 为新密钥(3DES加密后Base64)
 */
public class SplashResponse {
    /**
     * Can be passed to MODE_ID.Util, which falls back to the news resources if this is null or
     * unknown.
     */
    private String footer_menu_four;
    private String mac;
    private List<Splash> pic_splash = new ArrayList<>();

    public String getFooter_menu_four() {
        return footer_menu_four;
    }

    public String getMac() {
        return mac;
    }

    public List<Splash> getPic_splash() {
        return pic_splash;
    }
}
