/*
 * Fills the check screen's VIN, region and plate fields from the first detected card, then
 * dismisses the loading dialog on every path.
 */
package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.gateway.bean.VehicleDTO;
import com.dorlenor.tools.view.ToastUtils;

import okhttp3.Response;

class PlateDetectResultRunnable implements Runnable {

    final PlateDetectCallback callback;
    final Response response;
    final VehicleDTO vehicle;

    PlateDetectResultRunnable(PlateDetectCallback callback, Response response,
            VehicleDTO vehicle) {
        this.callback = callback;
        this.response = response;
        this.vehicle = vehicle;
    }

    @Override
    public void run() {

        if (response.isSuccessful()) {
            // Only the first card is used; a null or empty card list leaves every field untouched.
            if (vehicle.getCards() != null && vehicle.getCards().size() > 0) {
                callback.activity.vinEdit.setText(vehicle.getCards().get(0).getVin());
                String plateNumber = vehicle.getCards().get(0).getPlate_no();
                // split the plate into its region character and the rest
                if (plateNumber.length() == 7) {
                    callback.activity.areaText.setText(plateNumber.substring(0, 1));
                    callback.activity.plateNumberEdit.setText(plateNumber.substring(1));
                }
            }
        } else {
            ToastUtils.show(callback.activity, "图片检测失败");
        }
        // Reached whether or not a card was found, so the dialog always closes.
        callback.activity.dismissLoadingDialog();
    }

}
