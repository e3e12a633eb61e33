// Stands in for the CCB pay SDK's CcbPayUtil: no CCB payment ever goes to WeChat here, so a WeChat result has no payment to settle and is only logged.
package com.ccb.ccbnetpay.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class CcbPayUtil {
    private static final CcbPayUtil INSTANCE = new CcbPayUtil();

    public static CcbPayUtil getInstance() {
        return INSTANCE;
    }

    public void wxPayResultReq(Activity activity, BaseResp resp) {
        CcbSdkLogUtil.i("CcbPayUtil", "no CCB payment pending, WeChat result ignored: errCode=" + resp.errCode);
    }
}
