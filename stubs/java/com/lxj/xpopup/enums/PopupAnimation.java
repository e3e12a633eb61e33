// Stands in for XPopup's PopupAnimation: a scale + fade-in of the popup content from the given pivot.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter(0.5f, 0.5f),
    ScaleAlphaFromRightTop(1f, 0f);

    public final float pivotX, pivotY;

    PopupAnimation(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
