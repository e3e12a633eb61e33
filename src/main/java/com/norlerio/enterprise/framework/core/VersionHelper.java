/*
 * Asks the server for the latest app version and, if it offers a newer build with a web download
 * link, shows an update dialog and lets the version check library download the APK into the app's
 * cache directory. check only enqueues the request; the callback compares the returned version
 * with 18 and builds the download with a custom dialog. When nothing newer is found, a "no update"
 * toast appears only if the caller asked for it.
 */
package com.norlerio.enterprise.framework.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.CheckVersionResp;

public class VersionHelper {
    public static void check(Context context, boolean isShowToastOnNoVersion) {
        API.create(Common.class).getVersion("18").enqueue(new ResponseCallback<ResponseBase<CheckVersionResp>>(context) {
            @Override
            public void onResponseSuccess(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response) {
                CheckVersionResp update = response.body().getData();
                if (update != null && (update.getUrl().startsWith("https://") || update.getUrl().startsWith("http://"))) {
                    // The version is parsed as a decimal int: "19" is greater than 18 and starts
                    // the update flow, while "18" goes to the no-update branch.
                    if (Integer.parseInt(update.getVersion())>18) {
                        DownloadBuilder builder = AllenVersionChecker.getInstance()
                                .downloadOnly(
                                        context,
                                        UIData.create().setTitle("更新提示")
                                                .setContent(update.getContext())
                                                .setDownloadUrl(update.getUrl()));
                        // Forces a fresh download each time and saves the APK under the app's
                        // cache directory.
                        builder.setForceRedownload(true);
                        builder.setDownloadAPKPath(context.getCacheDir().getAbsolutePath() + "/");
                        // The library calls this to build its dialog, and the title and message
                        // come from the UIData set above.
                        builder.setCustomVersionDialogListener((dialogContext, versionBundle) -> {
                            BaseDialog baseDialog = new BaseDialog(dialogContext, R.style.Theme_AppCompat_Dialog, R.layout.dialog_versionchecklib_custom);
                            ((TextView) baseDialog.findViewById(R.id.v_title)).setText(versionBundle.getTitle());
                            ((TextView) baseDialog.findViewById(R.id.v_message)).setText(versionBundle.getContent());
                            baseDialog.findViewById(R.id.v_divider_1);
                            baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
                            return baseDialog;
                        });
                        builder.executeMission(context);
                    }else if (isShowToastOnNoVersion)
                        CustomToast.showShort("暂无更新");
                } else if (isShowToastOnNoVersion)
                    CustomToast.showShort("暂无更新");
            }

            // Request failures show nothing here, even when the caller asked for toasts.
            @Override
            public void onResponseError(Call<ResponseBase<CheckVersionResp>> call, Response<ResponseBase<CheckVersionResp>> response, String message) {

            }
        });
    }

    /**
     * Dialog that shows the given layout over a transparent window background, so only the
     * layout's own drawing is visible, and that stays open when the user touches outside it.
     */
    static class BaseDialog extends Dialog {

        private int layoutResId;

        public BaseDialog(Context context, int themeResId, int layoutResId) {
            super(context, themeResId);

            setContentView(layoutResId);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            this.layoutResId = layoutResId;

            setCanceledOnTouchOutside(false);
        }
    }
}
