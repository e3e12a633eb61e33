/*
 * An AlertDialog with confirm and cancel buttons. Confirm hands this dialog to the OnConfirm
 * callback, after which AlertDialog's own button handling dismisses it.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 确认对话框：点“确定”时把对话框交给监听者，随后关闭
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnConfirm {
        void onConfirm(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context, OnConfirm onConfirm) {
        super(context);
        setButton(BUTTON_POSITIVE, "确定", (d, which) -> onConfirm.onConfirm(this));
        setButton(BUTTON_NEGATIVE, "取消", (d, which) -> cancel());
    }

    public void setMessage(int resId) {
        // Resolves the string resource so callers can pass a resource id.
        setMessage(getContext().getString(resId));
    }
}
