/*
 * A bottom sheet that shares a ShareEntity's url, title and content as a WeChat web page, either
 * to a chat or to moments. When showCopyLink is true it can also copy the url to the clipboard.
 * The buttons are wired in onCreate, and both share buttons go through shareToWechat, differing
 * only in the scene value.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.obj.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享面板：微信好友、朋友圈，showCopyLink为true时还可复制链接
 */
public class ShareDialog extends BottomSheetDialog {
    private final boolean showCopyLink;
    private final ShareEntity entity;

    public ShareDialog(Context context, boolean showCopyLink, ShareEntity entity) {
        super(context);
        this.showCopyLink = showCopyLink;
        this.entity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.btn_shareWechat).setOnClickListener(v -> shareToWechat(SendMessageToWX.Req.WXSceneSession));
        findViewById(R.id.btn_shareMoments).setOnClickListener(v -> shareToWechat(SendMessageToWX.Req.WXSceneTimeline));
        // Hidden with GONE so the button takes no space in the sheet.
        findViewById(R.id.btn_shareCopyLink).setVisibility(showCopyLink ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_shareCopyLink).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The entity title becomes the clip label and its url the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText(entity.getTitle(), entity.getUrl()));
            CustomToast.showShort("链接已复制");
            dismiss();
        });
        findViewById(R.id.btn_shareCancel).setOnClickListener(v -> dismiss());
    }

    private void shareToWechat(int scene) {
        // A fresh IWXAPI is created for each share.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        // When WeChat is missing, the sheet stays open after the toast.
        if (!api.isWXAppInstalled()) {
            CustomToast.showShort("未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = entity.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = entity.getTitle();
        message.description = entity.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix makes the transaction string vary from one request to the next.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a chat, and WXSceneTimeline sends to moments.
        req.scene = scene;
        api.sendReq(req);
        dismiss();
    }
}
