// Stand-in for Alipay's PayTask (a pay service, not served by any registry, so not rebuilt): no
// payment is made here, so payV2 answers resultStatus 6001 (not paid). Only test code may put
// another Cashier in PayTask.cashier to answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public interface Cashier {
        Map<String, String> pay(String orderInfo);
    }

    public static volatile Cashier cashier;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Cashier c = cashier;
        if (c != null) {
            return c.pay(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }
}
