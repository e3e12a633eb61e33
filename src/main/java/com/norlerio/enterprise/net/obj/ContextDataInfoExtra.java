/*
 * Carries a content entry's per-user favorite flag, which can be read and changed.
 */
package com.norlerio.enterprise.net.obj;

/**
 * 内容条目的用户相关数据，favorites_flag 0 = 已收藏
 */
public class ContextDataInfoExtra {
    /**
     * Defaults to 1, which under the class rule means not favorited, until a value is set.
     */
    private int favorites_flag = 1;

    public int getFavorites_flag() {
        return favorites_flag;
    }

    public void setFavorites_flag(int favorites_flag) {
        this.favorites_flag = favorites_flag;
    }
}
