/*
 * Handles the confirm-order button. It acts only after the activity's validateSelection passes,
 * then packs the chosen service items, the selected car id and the displayed total into a Bundle
 * and opens the confirmation screen that matches the checked service type radio button.
 */
package com.dorlenor.activity.oncallmaintain;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.util.StringUtils;

class ConfirmOrderClickListener implements View.OnClickListener {
    final SelectMaintenanceProjectActivity activity;

    ConfirmOrderClickListener(SelectMaintenanceProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateSelection()) {
            // The checked radio id is compared below against the two radio buttons' ids to pick
            // the next screen.
            int serviceTypeId = activity.serviceTypeGroup.getCheckedRadioButtonId();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("serviceItemDTOs", activity.projectAdapter.getItems());
            bundle.putBoolean("isMationProject", true);
            MemberCarDTO memberCarDTO = activity.carSelectInfoView.getMemberCarDTO();
            // memberCarId is added only when a car is set.
            if (null != memberCarDTO) {
                bundle.putInt("memberCarId", memberCarDTO.getId());
            }
            // countPrice carries the total exactly as displayed, e.g. "200.50", or an empty string
            // when the view has no text.
            bundle.putString("countPrice",
                             StringUtils.isEmpty((CharSequence) activity.countPriceView.getText()) ? "" : String.valueOf(activity
                                     .countPriceView.getText()));
            // carGatewayRadio leads to CarConfirmationOrderActivity and storeRadio to
            // CarConfirmArriveOrderActivity; if the checked id matches neither, nothing is opened.
            if (serviceTypeId == activity.carGatewayRadio.getId()) {
                BaseActivity.openActivity(activity,
                               CarConfirmationOrderActivity.class,
                               bundle);
            } else if (serviceTypeId == activity.storeRadio.getId()) {
                BaseActivity.openActivity(activity,
                               CarConfirmArriveOrderActivity.class,
                               bundle);
            }
        }
    }
}
