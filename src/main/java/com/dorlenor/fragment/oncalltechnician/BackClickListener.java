/*
 * Click handler for the back button: at click time it hands whatever the orders fragment's
 * getActivity returns to BaseActivity.closeActivity.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.view.View;

import com.dorlenor.activity.component.BaseActivity;

class BackClickListener implements View.OnClickListener {

    final OncallTechnicianOrdersFragment ordersFragment;

    BackClickListener(OncallTechnicianOrdersFragment ordersFragment) {
        this.ordersFragment = ordersFragment;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.closeActivity(ordersFragment.getActivity());
    }
}
