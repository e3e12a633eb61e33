// Stands in for the CCB pay SDK's CcbSdkLogUtil: android Log.
package com.ccb.ccbnetpay.util;

import android.util.Log;

public class CcbSdkLogUtil {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
