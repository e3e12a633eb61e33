// Stands in for XPopup's DrawerPopupView: a popup whose content is the layout getImplLayoutId() names.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }
}
