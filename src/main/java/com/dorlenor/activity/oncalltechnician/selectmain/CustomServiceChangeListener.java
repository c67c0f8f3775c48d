/*
 * Change callback for CustomServiceLayout. Every reported change to the custom service entries
 * makes ModifyMaintenanceOrderActivity recompute and redisplay the total price.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import com.dorlenor.view.widget.CustomServiceLayout;

class CustomServiceChangeListener implements CustomServiceLayout.ChangeCallback {
    final ModifyMaintenanceOrderActivity activity;

    CustomServiceChangeListener(ModifyMaintenanceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateTotalPrice();
    }
}
