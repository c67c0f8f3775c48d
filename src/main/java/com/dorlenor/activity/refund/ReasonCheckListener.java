/*
 * Shows the free-text reason area when the "other" option of the cancel screen is checked, and
 * otherwise hides it and the soft keyboard, reading the activity's package-visible fields.
 */
package com.dorlenor.activity.refund;

import android.view.View;
import android.widget.RadioGroup;

import com.dorlenor.util.KeyboardUtils;

class ReasonCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	final OrderCancelDescribeActivity activity;

	ReasonCheckListener(OrderCancelDescribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.radioOther.getId()) {
			activity.otherOperationLayout.setVisibility(View.VISIBLE);
		} else {
			KeyboardUtils.hideKeyboard(activity);
			activity.otherOperationLayout.setVisibility(View.GONE);
		}
	}

}
