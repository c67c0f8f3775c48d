/*
 * OkHttp callback for a plate-detection request. It reads and parses the reply on OkHttp's worker
 * thread, then posts either a result runnable or a failure runnable to the check activity's UI
 * thread.
 */
package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.gateway.bean.VehicleDTO;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PlateDetectCallback implements Callback {

    final TechnicianCheckActivity activity;

    PlateDetectCallback(TechnicianCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp invokes this off the main thread, so the toast and dialog work is posted to the
        // UI thread.
        activity.runOnUiThread(new PlateDetectFailRunnable(this));
    }

    @Override
    public void onResponse(final Call call, final Response response)
            throws IOException {
        // The whole body is read before the status check; new String uses the platform default
        // charset.
        byte[] bytes = response.body().bytes();
        // Only successful bodies are fed to Gson; errors and unreadable bodies go to the failure path.
        VehicleDTO parsed = null;
        if (response.isSuccessful()) {
            try {
                parsed = new Gson().fromJson(new String(bytes), VehicleDTO.class);
            } catch (JsonParseException e) {
                parsed = null;
            }
        }
        // A null result covers a non-2xx status, malformed JSON, and an empty body, for which Gson
        // returns null, so all three share the failure path.
        if (parsed == null) {
            activity.runOnUiThread(new PlateDetectFailRunnable(this));
            return;
        }
        final VehicleDTO vehicle = parsed;
        activity.runOnUiThread(new PlateDetectResultRunnable(this, response, vehicle));
    }

}
