/*
 * Click handler for the call button: at click time it asks DialogUtils to show a call dialog for
 * the AppSettings.servicePhone number, with a fixed title, on the orders fragment's activity.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.view.View;

import com.dorlenor.config.AppSettings;
import com.dorlenor.util.DialogUtils;

class CallHotlineClickListener implements View.OnClickListener {

    final OncallTechnicianOrdersFragment ordersFragment;

    CallHotlineClickListener(OncallTechnicianOrdersFragment ordersFragment) {
        this.ordersFragment = ordersFragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showCallDialog(ordersFragment.getActivity(), AppSettings.servicePhone, "呼叫总部电话");
    }
}
