/*
 * Reacts to the voucher check fragment for CheckOwnersInfoActivity. A passed check leads on to the
 * voucher item screen; a dismissal does nothing.
 */
package com.dorlenor.activity.oncalltechnician.validate;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.CheckVoucherItemActivity;
import com.dorlenor.fragment.oncalltechnician.VoucherInfoCheckFragment;

class CheckOwnersInfoCallback implements VoucherInfoCheckFragment.VoucherCheckListener {
    final CheckOwnersInfoActivity ownerActivity;

    CheckOwnersInfoCallback(CheckOwnersInfoActivity ownerActivity) {
        this.ownerActivity = ownerActivity;
    }

    @Override
    public void onVoucherChecked(Bundle bundle) {
        BaseActivity.openActivity(ownerActivity, CheckVoucherItemActivity.class, bundle);
        // Closing the owner after opening the next screen keeps Back from returning to the
        // completed check.
        BaseActivity.closeActivity(ownerActivity);
    }

    @Override
    public void onVoucherDismissed() {

    }
}
