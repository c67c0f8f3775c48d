package com.dorlenor.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dorlenor.R;
import com.dorlenor.tools.view.ToastUtils;

/**
 * Pays an order through Alipay. The server signs the order (PayApi.startPay); pay hands that
 * order string to Alipay off the main thread and reports the outcome on the main thread: success
 * only when Alipay confirms it (9000). Cancel and failure are told to the user here as well.
 */
public class PayManager {

    public interface PayCallback {
        void onPaySuccess();

        void onPayFailure();

        void onPayCancel();
    }

    static final String STATUS_SUCCESS = "9000";
    static final String STATUS_CONFIRMING = "8000";
    static final String STATUS_CANCELLED = "6001";

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PayCallback callback;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /** orderInfo: the signed order string from the server. */
    public void pay(final String orderInfo, final Activity host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(host).pay(orderInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(resultStatus(result));
                    }
                });
            }
        }, "alipay").start();
    }

    void report(String status) {
        if (STATUS_SUCCESS.equals(status)) {
            if (callback != null) {
                callback.onPaySuccess();
            }
        } else if (STATUS_CANCELLED.equals(status)) {
            ToastUtils.show(activity, activity.getString(R.string.pay_cancelled));
            if (callback != null) {
                callback.onPayCancel();
            }
        } else {
            // 8000: Alipay has not confirmed the payment yet; the order shows paid once it has.
            ToastUtils.show(activity, activity.getString(STATUS_CONFIRMING.equals(status)
                    ? R.string.pay_confirming : R.string.pay_failed));
            if (callback != null) {
                callback.onPayFailure();
            }
        }
    }

    /** The resultStatus of Alipay's answer "resultStatus={9000};memo={..};result={..}", or "". */
    static String resultStatus(String result) {
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.startsWith("resultStatus=")) {
                    String value = part.substring("resultStatus=".length());
                    return value.replace("{", "").replace("}", "");
                }
            }
        }
        return "";
    }
}
