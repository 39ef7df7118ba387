// Stand-in for the alipay SDK's PayTask: only what this app calls; every payment answers unpaid, as a user who cancels.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Payment with no payment service behind it: payV2 takes no money and answers as Alipay does when
 * the user cancels, resultStatus "6001" (listed first, as the answer's text form starts with it).
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
