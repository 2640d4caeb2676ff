// Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt): no payment service here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK; answers resultStatus "6001" (not paid). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "6001");
        m.put("result", "");
        m.put("memo", "stand-in: no Alipay payment service, not paid");
        return m;
    }
}
