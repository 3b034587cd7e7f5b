/*
 * The result map of the Alipay SDK's PayTask.payV2, read into the two fields the purchase screen uses; resultStatus "9000"
 * means the payment succeeded.
 */
package com.aldevia.chuzhongshuxuejiaocheng.util;

import java.util.Map;

public class AliPayResult {
    private String mResultStatus;
    private String mResult;

    public AliPayResult(Map<String, String> rawResult) {
        mResultStatus = rawResult.get("resultStatus");
        mResult = rawResult.get("result");
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResult() {
        return mResult;
    }
}
