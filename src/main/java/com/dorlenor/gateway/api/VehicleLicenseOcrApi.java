package com.dorlenor.gateway.api;

import okhttp3.Callback;

/**
 * Vehicle licence OCR through the public Megvii endpoint.
 */
public class VehicleLicenseOcrApi extends BaseApi {
    public static final String ocrVehicleLicenseUrl = "https://api.megvii.com/cardpp/v1/ocrvehiclelicense";

    public static void recognizeVehicleLicense(String picPath, Callback callback) {

        // Each call starts a new raw thread. The result comes back on that thread through the
        // okhttp Callback, not on the main thread.
        new Thread(new VehicleLicenseOcrTask(picPath,callback)).start();
    }
}
