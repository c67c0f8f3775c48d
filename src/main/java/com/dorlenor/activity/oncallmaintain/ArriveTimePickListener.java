/*
 * When a date and time are picked, copies the selected indexes of the date and time wheels into
 * CarConfirmArriveOrderActivity, then calls com.ab.j.m.a with the activity; cancelling changes
 * nothing.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.util.DateTimeBinder;
import com.dorlenor.view.WheelView;

class ArriveTimePickListener implements DateTimeBinder.PickListener {

	ArriveTimePickListener(CarConfirmArriveOrderActivity activity, WheelView dateWheel, WheelView timeWheel) {
		this.activity= activity;
		this.dateWheel = dateWheel;
		this.timeWheel = timeWheel;
	}

	@Override
	public void onTimeSelected(String timeStr) {
		// The indexes come from the wheels; the timeStr argument is not read.
		activity.selectedDateIndex = dateWheel.getSeletedIndex();
		activity.selectedTimeIndex = timeWheel.getSeletedIndex();
		com.ab.j.m.a(activity);
	}


	@Override
	public void onCancel() {

	}

	final WheelView dateWheel;
	final WheelView timeWheel;
	final CarConfirmArriveOrderActivity activity;
}
