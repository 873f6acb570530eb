// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK, which no registry serves. There is no Alipay
// app or payment service on this host, so no payment can be made: payV2 answers that the payment page was
// left unpaid (resultStatus "6001"), or "4000" (order failed) for an order string with no trade number. It
// never answers paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the SDK's call; the result map carries resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean order = orderInfo != null && orderInfo.contains("out_trade_no=");
        result.put("resultStatus", order ? "6001" : "4000");
        result.put("result", "");
        result.put("memo", order ? "no Alipay on this device: the payment was not made" : "order information is invalid");
        return result;
    }
}
