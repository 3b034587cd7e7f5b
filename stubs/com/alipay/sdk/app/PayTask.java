/*
 * Stands in for the Alipay SDK's PayTask, without billing: every payment ends unpaid, answered as
 * cancelled (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Map.of("resultStatus", "6001", "memo", "此处不提供支付宝支付", "result", "");
    }
}
