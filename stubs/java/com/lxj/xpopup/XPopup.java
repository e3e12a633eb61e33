// Stands in for XPopup's XPopup.Builder: collects the anchor, shadow and animation and hands them to the popup.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    public static class Builder {
        private View atView;
        private boolean hasShadowBg = true;
        private PopupAnimation popupAnimation;

        /**
         * The context is ignored here, while XPopup's Builder keeps it for the popup.
         */
        public Builder(Context context) {
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            this.popupAnimation = popupAnimation;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setPopupInfo(atView, hasShadowBg, popupAnimation);
            return popupView;
        }
    }
}
