// Stands in for XPopup's BasePopupView: shows its layout in a window-filling android Dialog (below the anchor when one is given); a tap beside the content or Back dismisses it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    private View atView;
    private boolean hasShadowBg = true;
    private PopupAnimation popupAnimation;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Set by XPopup.Builder.asCustom. */
    public void setPopupInfo(View atView, boolean hasShadowBg, PopupAnimation popupAnimation) {
        this.atView = atView;
        this.hasShadowBg = hasShadowBg;
        this.popupAnimation = popupAnimation;
    }

    protected abstract int getPopupLayoutId();

    /** Runs once, after the layout is inflated, before the first show. */
    protected void onCreate() {
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public BasePopupView show() {
        if (dialog == null) {
            View content = LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false);
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // With no anchor and no gravity in the layout, the content is centred, so a drawer
            // popup shows as a centred box with no slide from the side, unlike XPopup's drawer.
            if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = atView == null ? Gravity.CENTER : Gravity.TOP;
            content.setClickable(true);
            addView(content);
            setOnClickListener(v -> dismiss());
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            onCreate();
        }
        setBackgroundColor(hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (atView != null) {
            int[] at = new int[2];
            atView.getLocationOnScreen(at);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            wlp.y = at[1] + atView.getHeight();
            wlp.height = getResources().getDisplayMetrics().heightPixels - wlp.y;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setAttributes(wlp);
        }
        dialog.show();
        if (popupAnimation != null) {
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, popupAnimation.pivotX, Animation.RELATIVE_TO_SELF, popupAnimation.pivotY));
            set.setDuration(200);
            getPopupContentView().startAnimation(set);
        }
        return this;
    }

    /**
     * This closes at once with no exit animation, unlike XPopup, which plays the popup animation
     * in reverse before removing the popup.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void toggle() {
        if (isShow()) dismiss();
        else show();
    }
}
