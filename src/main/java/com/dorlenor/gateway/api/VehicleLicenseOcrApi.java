package com.dorlenor.gateway.api;

import com.dorlenor.R;
import com.dorlenor.application.UIApplication;

import okhttp3.Callback;

/**
 * Vehicle licence OCR through the OCR server of the ocr_url setting (a system property ocr.url overrides it).
 */
public class VehicleLicenseOcrApi extends BaseApi {
    public static final String ocrVehicleLicenseUrl = System.getProperty("ocr.url",
            UIApplication.getInstance().getString(R.string.ocr_url));

    public static void recognizeVehicleLicense(String picPath, Callback callback) {

        // Each call starts a new raw thread. The result comes back on that thread through the
        // okhttp Callback, not on the main thread.
        new Thread(new VehicleLicenseOcrTask(picPath,callback)).start();
    }
}
