/*
 * Click handler that only dismisses the order detail activity's loadingDialog field directly.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;

class OrderDetailCloseClickListener implements View.OnClickListener {

    final TechnicianOrderDetailActivity activity;

    OrderDetailCloseClickListener(TechnicianOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
    }

}
