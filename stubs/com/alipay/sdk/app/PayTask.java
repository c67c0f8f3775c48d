// Stand-in for the Alipay SDK's PayTask (billing: the Alipay app and server can't be had). pay() answers like
// the SDK, "resultStatus={..};memo={..};result={..}": unpaid (6001, the buyer left the cashier without paying)
// unless a test has called setPaid(true), then paid (9000) — after telling the order's notify_url of the payment,
// as Alipay's server tells the merchant's server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    /**
     * The activity is ignored; the SDK opens the Alipay cashier from it.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK does, so it is called off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading is ignored; the SDK shows a loading view when it is true.
        if (paid) {
            notifyMerchant(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Test hook: from now on every payment answers paid (true) or unpaid (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Posts out_trade_no, total_fee and trade_status=TRADE_SUCCESS to the order string's notify_url. */
    private static void notifyMerchant(String orderInfo) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
            }
        }
        String url = fields.get("notify_url");
        if (url == null) {
            return;
        }
        try {
            String body = "out_trade_no=" + URLEncoder.encode(fields.get("out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(fields.get("total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // Alipay retries its notices later; the stand-in has no later.
        }
    }
}
