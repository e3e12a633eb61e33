/*
 * Callback that shows a progress dialog as soon as it is constructed, so it should be created just
 * before it is enqueued. Both outcomes go through done(). done() dismisses the dialog first and
 * lets the result through only if the fragment is still added.
 */
package com.norlerio.enterprise.net.core;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

/**
 * 请求期间显示进度框；code 0 → onSuccess，其余 code 与失败 → onFail（失败 code 为 -1）。owner 已移除时不再回调
 */
public abstract class ProgressCall<T> extends Callback<T> {

    private final Fragment owner;
    private final ProgressDialog dialog;

    public ProgressCall(Fragment owner) {
        // The owner must already have a Context, because the dialog is shown with it.
        super(owner.getContext());
        this.owner = owner;
        dialog = ProgressDialog.show(owner.getContext(), null, "请稍候...");
    }

    public abstract void onSuccess(int code, String message, T data);

    public abstract void onFail(int code, String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ResponseBase<?> body = (ResponseBase<?>) response.body();
        // The dialog is dismissed even when the fragment is gone; only the handlers are skipped.
        if (done()) {
            if (body.getCode() == 0) {
                onSuccess(body.getCode(), body.getMessage(), response.body());
            } else {
                onFail(body.getCode(), body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (done()) onFail(-1, message(t));
    }

    private boolean done() {
        dialog.dismiss();
        return owner.isAdded();
    }
}
