/*
 * Click handler whose only effect is asking the order detail activity to close its loading dialog
 * through dismissLoadingDialog.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;

class OrderDetailProgressClickListener implements View.OnClickListener {

    final TechnicianOrderDetailActivity activity;

    OrderDetailProgressClickListener(TechnicianOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLoadingDialog();
    }

}
