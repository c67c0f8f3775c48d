/*
 * Handles the voucher-check fragment's outcome for the order detail screen. Both outcomes close
 * voucherDialog; a completed check also clears the typed code and opens CheckVoucherItemActivity
 * with request code 1.
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.fragment.oncalltechnician.VoucherInfoCheckFragment;

class OrderDetailVoucherCheckCallback implements VoucherInfoCheckFragment.VoucherCheckListener {

    final TechnicianOrderDetailActivity activity;

    OrderDetailVoucherCheckCallback(TechnicianOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoucherChecked(Bundle args) {
        activity.voucherDialog.dismiss();
        // The typed code is cleared only after a completed check; dismissal leaves it as typed.
        activity.validateCodeInput.setText("");
        // The caller's Bundle is changed in place, gaining isOrder=true before it is handed on.
        args.putBoolean("isOrder", true);
        BaseActivity.openActivityForResult(activity, CheckVoucherItemActivity.class, args, 1);
    }

    @Override
    public void onVoucherDismissed() {
        activity.voucherDialog.dismiss();
    }
}
