/*
 * Picker callback for the appointment time: a pick stores the selected index of each of the two
 * wheels on the activity as appointStartIndex and appointEndIndex, and cancel changes nothing.
 */
package com.dorlenor.activity.oncallwash;

import com.dorlenor.util.DateTimeBinder;
import com.dorlenor.view.WheelView;

class WheelPickListener implements DateTimeBinder.PickListener {
	final WashCarActivity activity;
	final WheelView firstWheel;
	final WheelView secondWheel;
	WheelPickListener(WashCarActivity activity,WheelView firstWheel,WheelView secondWheel){
		this.activity=activity;
		this.firstWheel=firstWheel;
		this.secondWheel=secondWheel;
	}
	@Override
	public void onTimeSelected(String value) {
		activity.appointStartIndex=firstWheel.getSeletedIndex();
		activity.appointEndIndex=secondWheel.getSeletedIndex();
		com.ab.j.m.a(activity);
	}

	@Override
	public void onCancel() {

	}
}
