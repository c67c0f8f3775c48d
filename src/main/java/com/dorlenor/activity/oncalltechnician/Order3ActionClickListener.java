/*
 * Click handler for an action button on the order detail screen. An integer code fixed at
 * construction picks what a tap does: confirm offline payment (1), complete the order (2 or 3),
 * cancel it (4), or open the maintenance-order editor (5).
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.selectmain.ModifyMaintenanceOrderActivity;
import com.dorlenor.gateway.api.TechnicianOrderApi;

class Order3ActionClickListener implements View.OnClickListener {

    final TechnicianOrder3DetailActivity activity;
    final int action;

    Order3ActionClickListener(TechnicianOrder3DetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first for every code, including codes outside 1 to 5, which do
        // nothing else.
        activity.loadingDialog.dismiss();
        if (1 == action) {
            // Buttons are disabled before the request is sent so a second tap cannot fire it
            // again; the activity is passed as the API callback.
            activity.setButtonsEnabled(false);
            TechnicianOrderApi.confirmOfflinePayment(activity.orderId, activity);
        } else if (2 == action
                || 3 == action) {
            activity.completeOrder();
        } else if (4 == action) {
            activity.setButtonsEnabled(false);
            TechnicianOrderApi.cancelOrder(Integer.valueOf(activity.orderId), activity);
        } else if (5 == action) {
            Bundle args = new Bundle();
            args.putInt("orderId", activity.orderId);
            // Request code 1 routes the editor's result back to the activity's onActivityResult.
            BaseActivity.openActivityForResult(activity, ModifyMaintenanceOrderActivity.class,
                    args, 1);
        }
    }

}
