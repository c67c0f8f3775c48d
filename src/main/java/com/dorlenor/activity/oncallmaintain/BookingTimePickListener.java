/*
 * Checks a date and time picked on the booking wheels for CarConfirmationOrderActivity. The chosen
 * wheel indexes are copied to the activity and used to look up a TimeInterval in its bookingDates;
 * a slot whose indicator equals the RED traffic-light label is rejected with a toast, the time
 * text is cleared and both indexes are reset to 0.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.bean.BookingDate;
import com.dorlenor.bean.TimeInterval;
import com.dorlenor.gateway.enums.TrafficLight;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DateTimeBinder;
import com.dorlenor.view.WheelView;

import java.util.List;

class BookingTimePickListener implements DateTimeBinder.PickListener {

	BookingTimePickListener(CarConfirmationOrderActivity activity, WheelView dateWheel, WheelView timeWheel) {
		this.activity= activity;
		this.dateWheel = dateWheel;
		this.timeWheel = timeWheel;
	}

	@Override
	public void onTimeSelected(String timeStr) {
		activity.selectedDateIndex = dateWheel.getSeletedIndex();
		activity.selectedTimeIndex = timeWheel.getSeletedIndex();
        // If bookingDates is null, either index is out of range or the interval list is null, the
        // check is skipped and the pick is accepted.
        if(activity.bookingDates != null) {
            if(activity.selectedDateIndex < activity.bookingDates.size()) {
                List<TimeInterval> timeIntervals = ((BookingDate) activity.bookingDates.get(activity.selectedDateIndex)).getTimeIntervals();
                if(timeIntervals != null && activity.selectedTimeIndex < timeIntervals.size()) {
                    TimeInterval timeInterval = timeIntervals.get(activity.selectedTimeIndex);
                    // a fully booked slot cannot be chosen
                    if(TrafficLight.RED.getLabel().equals(timeInterval.getIndicator())) {
                        ToastUtils.show(activity, "该时段预约已满,请选择其他时段");
                        activity.timeView.setText("");
                        activity.selectedDateIndex = activity.selectedTimeIndex = 0;
                        return;
                    }
                }
            }

        }
        // Reached only when the slot is not RED or could not be looked up.
        com.ab.j.m.a(activity);
	}


	@Override
	public void onCancel() {

	}

	final WheelView dateWheel;
	final WheelView timeWheel;
	final CarConfirmationOrderActivity activity;
}
