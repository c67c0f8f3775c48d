/*
 * Receives the voucher-check fragment's outcome for the order screen. Both outcomes close the
 * activity's dialog, and a completed check also opens CheckVoucherItemActivity.
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.fragment.oncalltechnician.VoucherInfoCheckFragment;

class Order3VoucherCheckCallback implements VoucherInfoCheckFragment.VoucherCheckListener {

    final TechnicianOrder3DetailActivity activity;

    Order3VoucherCheckCallback(TechnicianOrder3DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoucherChecked(Bundle args) {
        activity.dialog.dismiss();
        // The caller's Bundle is changed in place: isOrder=true is added before the Bundle is
        // handed on, using request code 1.
        args.putBoolean("isOrder", true);
        BaseActivity.openActivityForResult(activity, CheckVoucherItemActivity.class, args, 1);
    }

    @Override
    public void onVoucherDismissed() {
        activity.dialog.dismiss();
    }

}
