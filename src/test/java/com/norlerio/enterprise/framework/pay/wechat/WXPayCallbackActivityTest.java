/*
 * Drives the WeChat pay result path under Robolectric. deliver packs a PayResp into a bundle and
 * sends it through MMessageActV2 to the package's .wxapi.WXPayEntryActivity alias. It then
 * resolves that alias to its real activity, starts it with Device.start and checks that it
 * finishes itself. waitForPayment registers one order's OrderHelper.OnPayListener through
 * WxPay.setOnPayListener, and each callback is appended to the shared told list, so tests assert
 * the exact order of callbacks. The second test pays through DragonPayHelper first, then checks
 * that the next delivered result clears WXPayCallbackActivity.isDragonPay.
 */
package com.norlerio.enterprise.framework.pay.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.Platform;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPayHelper;
import com.norlerio.enterprise.host.Device;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WeChat pay results sent to the app's WXPayEntryActivity (the manifest alias), as the WeChat app sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayCallbackActivityTest {
    /**
     * Each listener callback is recorded here in arrival order as "cancel <order>" or "complete
     * <order>". JUnit creates a new test instance per method, so the list starts empty in every
     * test.
     */
    private final List<String> told = new ArrayList<>();

    private void waitForPayment(String orderNum) {
        WxPay.setOnPayListener(orderNum, new OrderHelper.OnPayListener() {
            @Override
            public void onCancel(String orderNum) {
                told.add("cancel " + orderNum);
            }

            @Override
            public void onComplete(String orderNum) {
                told.add("complete " + orderNum);
            }
        });
    }

    /**
     * Returns the entry activity that handled the result; every call delivers a fresh PayResp
     * carrying only the given errCode.
     */
    private static Activity deliver(int errCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key is added next to the PayResp fields, because the message the WeChat app
        // sends carries it too.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // MMessageActV2.send only starts an activity, which Robolectric records instead of
        // launching; the recorded Intent is taken from the shadow and launched by hand below.
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The manifest declares WXPayEntryActivity as an alias. Its ActivityInfo.targetActivity
        // names the class that really handles the Intent, so the Intent is copied and redirected
        // to that class before starting it.
        ActivityInfo alias = app.getPackageManager().getActivityInfo(sent.getComponent(), 0);
        Activity entry = Device.start(new Intent(sent).setClassName(app, alias.targetActivity));
        // Handling a result must end with the entry activity finishing, whatever the errCode.
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void aPayResultReachesTheWaitingOrderOnce() throws Exception {
        // Trace of the expected list: O1 waits and the cancel reaches it. The next ERR_OK, with no
        // new waitForPayment, adds nothing, so one registration is told only once. O2 then
        // registers and its ERR_OK gives "complete O2".
        waitForPayment("O1");
        deliver(BaseResp.ErrCode.ERR_USER_CANCEL);
        deliver(BaseResp.ErrCode.ERR_OK);
        waitForPayment("O2");
        deliver(BaseResp.ErrCode.ERR_OK);
        assertEquals(List.of("cancel O1", "complete O2"), told);
    }

    @Test
    public void aCcbPayIsAnsweredUnpaidAndItsWeChatResultGoesBackToCcb() throws Exception {
        waitForPayment("O1");
        List<String> ccb = new ArrayList<>();
        // The helper sits on a throwaway resumed activity with the order string "ORDERID=O1". The
        // assertion below runs with no waiting, so paying by WECHAT_PAY must answer onFailed
        // synchronously with the unpaid message.
        new DragonPayHelper(Robolectric.buildActivity(Activity.class).setup().get(), "ORDERID=O1").setListener(new CcbPayResultListener() {
            @Override
            public void onSuccess(Map<String, String> map) {
                ccb.add("paid");
            }

            @Override
            public void onFailed(String errorMessage) {
                ccb.add(errorMessage);
            }
        }).pay(Platform.PayStyle.WECHAT_PAY);
        assertEquals(List.of("龙支付不可用，未支付"), ccb);
        assertTrue(WXPayCallbackActivity.isDragonPay);
        // The WeChat result that follows the DragonPayHelper pay clears isDragonPay and is not
        // passed to O1's listener, so told stays empty.
        deliver(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertFalse(WXPayCallbackActivity.isDragonPay);
        assertTrue(told.isEmpty());
    }
}
