/*
 * Removal callback from TechnicianServiceAdapter. Whenever an item is removed, the activity
 * recomputes and shows the total price so it matches the remaining items.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import com.dorlenor.adapter.TechnicianServiceAdapter;

class ModifyOrderPriceListener implements TechnicianServiceAdapter.OnItemRemovedListener {
    final ModifyMaintenanceOrderActivity activity;

    ModifyOrderPriceListener(ModifyMaintenanceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRemoved() {
        activity.updateTotalPrice();
    }
}
