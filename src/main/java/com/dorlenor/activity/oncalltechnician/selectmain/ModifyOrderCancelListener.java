/*
 * Cancel button of the confirmation dialog. It only dismisses the activity's loadingDialog, so the
 * order stays untouched and the screen stays editable.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.view.View;

class ModifyOrderCancelListener implements View.OnClickListener {
    final ModifyMaintenanceOrderActivity activity;

    ModifyOrderCancelListener(ModifyMaintenanceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
    }
}
