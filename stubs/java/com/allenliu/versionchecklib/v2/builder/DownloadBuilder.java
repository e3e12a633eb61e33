// Stands in for CheckVersionLib's DownloadBuilder: shows the custom update dialog; its cancel button closes it, its commit button downloads the APK with OkHttp into the download path.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.norlerio.enterprise.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class DownloadBuilder {
    private final UIData uiData;
    private boolean forceRedownload;
    private String downloadAPKPath;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).setOnClickListener(v -> {
            dialog.dismiss();
            download(new File(downloadAPKPath, context.getPackageName() + ".apk"));
        });
        dialog.show();
    }

    /** Without forceRedownload an APK already in the path is kept. */
    private void download(File apk) {
        if (!forceRedownload && apk.exists()) return;
        // The stub only writes the file and logs failures; the library goes on to offer installing
        // the downloaded APK.
        new OkHttpClient().newCall(new Request.Builder().url(uiData.downloadUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.w("VersionChecker", "download failed: " + uiData.downloadUrl, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    apk.getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                        sink.writeAll(r.body().source());
                    }
                } catch (IOException e) {
                    apk.delete();
                    onFailure(call, e);
                }
            }
        });
    }
}
