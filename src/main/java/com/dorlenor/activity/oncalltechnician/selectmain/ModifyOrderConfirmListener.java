/*
 * Confirm button of the confirmation dialog. It closes the dialog, locks the screen with
 * setEditable(false), builds the edit request and sends it with the order id. The activity
 * receives the reply and unlocks the screen on failure.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.view.View;

import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.bean.oncalltechnician.OncallServiceEditDTO;

class ModifyOrderConfirmListener implements View.OnClickListener {
    final ModifyMaintenanceOrderActivity activity;

    ModifyOrderConfirmListener(ModifyMaintenanceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
        activity.setEditable(false);
        OncallServiceEditDTO editDTO = activity.buildEditDTO();
        TechnicianOrderApi.editOrder(activity.orderId, editDTO, activity);
    }
}
