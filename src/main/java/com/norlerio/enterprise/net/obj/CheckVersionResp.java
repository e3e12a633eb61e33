/*
 * Version check model holding a url, a version and a context text.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 版本检查结果；关于我们也用它的context
 */
public class CheckVersionResp {
    /**
     * url starts empty rather than null, so getUrl stays non-null unless the value is overwritten.
     */
    private String url = "";
    private String version;
    private String context;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getContext() {
        return context;
    }
}
