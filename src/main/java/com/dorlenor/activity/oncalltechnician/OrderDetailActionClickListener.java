/*
 * Click handler for an action button on the order detail screen. An integer code picks what a tap
 * does: confirm offline payment (1), finish service (2 or 3), cancel the order (4), or open the
 * maintenance-order editor (5).
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.selectmain.ModifyMaintenanceOrderActivity;
import com.dorlenor.gateway.api.TechnicianOrderApi;

class OrderDetailActionClickListener implements View.OnClickListener {

    final TechnicianOrderDetailActivity activity;
    final int action;

    OrderDetailActionClickListener(TechnicianOrderDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first for every code; codes outside 1 to 5 do nothing more.
        activity.loadingDialog.dismiss();
        if (1 == action) {
            // Buttons are disabled before the request goes out so a repeat tap cannot send it
            // twice; the activity receives the reply as callback.
            activity.setButtonsEnabled(false);
            TechnicianOrderApi.confirmOfflinePayment(activity.orderId, activity);
        } else if (2 == action
                || 3 == action) {
            activity.finishService();
        } else if (4 == action) {
            activity.setButtonsEnabled(false);
            TechnicianOrderApi.cancelOrder(Integer.valueOf(activity.orderId), activity);
        } else if (5 == action) {
            Bundle args = new Bundle();
            args.putInt("orderId", activity.orderId);
            // Request code 1 brings the editor's result back to the activity's onActivityResult.
            BaseActivity.openActivityForResult(activity, ModifyMaintenanceOrderActivity.class,
                    args, 1);
        }
    }

}
