/*
 * Takes a confirmed pick from a DateTimeBinder, copies the two wheels' selected indices into the
 * activity, then calls com.ab.j.m.a on it; cancelling changes nothing.
 */
package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.util.DateTimeBinder;
import com.dorlenor.view.WheelView;

class CarConfirmWheelListener implements DateTimeBinder.PickListener {

    final TechnicianCarConfirmArriveOrderActivity activity;
    final WheelView hourWheel;
    final WheelView minuteWheel;

    CarConfirmWheelListener(
            TechnicianCarConfirmArriveOrderActivity activity,
            WheelView hourWheel,
            WheelView minuteWheel) {
        this.activity = activity;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public void onTimeSelected(String time) {
        // The time string passed in is ignored and the result is read straight from the wheels:
        // hourWheel's index goes to dateIndex and minuteWheel's to timeIndex.
        activity.dateIndex = hourWheel.getSeletedIndex();
        activity.timeIndex = minuteWheel.getSeletedIndex();
        // Called only after both index fields are assigned, so it runs with this pick already
        // stored.
        com.ab.j.m.a(activity);
    }

    @Override
    public void onCancel() {
    }

}
