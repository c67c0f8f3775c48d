/*
 * Click handler that only dismisses the order activity's loadingDialog field directly, without
 * going through dismissLoadingDialog.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;

class Order3PopupDismissClickListener implements View.OnClickListener {

    final TechnicianOrder3DetailActivity activity;

    Order3PopupDismissClickListener(TechnicianOrder3DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
    }

}
