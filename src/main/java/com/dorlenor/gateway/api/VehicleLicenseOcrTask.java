/*
 * Sends a vehicle-license photo for OCR. run copies the image to a timestamp-named .jpg beside it,
 * then posts the file as a multipart form to VehicleLicenseOcrApi.ocrVehicleLicenseUrl along with
 * the key and secret fields. The call is enqueued, so run returns before the response arrives, and
 * the result reaches the caller's Callback on an OkHttp thread.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.util.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * api.megvii.com
 * 行驶证 OCR
 */
final class VehicleLicenseOcrTask implements Runnable {
    final String imagePath;
    final Callback callback;

    VehicleLicenseOcrTask(String imagePath, Callback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        File file = new File(imagePath);
        // If imagePath has no parent directory, getParent returns null and the copy is created in
        // the working directory under the bare name.
        File copiedFile = new File(file.getParent(), System.currentTimeMillis() + ".jpg");
        // The rest of the task uploads the copy; if copying fails the original is sent.
        try {
            FileUtils.copyFile(file, copiedFile);
            file = copiedFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new client is built on each run, so no connection pool or settings are shared between
        // tasks.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(VehicleLicenseOcrApi.ocrVehicleLicenseUrl)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("api_key", "YOUR_API_KEY")
                        .addFormDataPart("api_secret", "YOUR_API_SECRET")
                        .addFormDataPart("image_file", "image_file", RequestBody.create(MediaType.parse("image/*"), file))
                        .build())
                .build();
        client.newCall(request)
                .enqueue(callback);
    }
}
