/*
 * Click handler whose only effect is asking the order activity to close its loading dialog through
 * dismissLoadingDialog.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;

class Order3HideProgressClickListener implements View.OnClickListener {

    final TechnicianOrder3DetailActivity activity;

    Order3HideProgressClickListener(TechnicianOrder3DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLoadingDialog();
    }

}
