// Stands in for the CCB pay SDK's Platform (its pay styles).
package com.ccb.ccbnetpay.platform;

public class Platform {
    public enum PayStyle {
        WECHAT_PAY
    }
}
