package com.dorlenor.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenor.bean.BookingDate;
import com.dorlenor.bean.TimeInterval;
import com.dorlenor.gateway.bean.ReservationDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Binds a date wheel and a time wheel to the buttons of an appointment dialog. Confirming writes
 * "date time" into the output view ("2016-03-01 10:00-12:00"; the order screens read the date
 * before the space and the hour before the first colon) and tells the listener, which closes the
 * dialog. Cancelling closes the dialog and leaves the output as it was.
 */
public class DateTimeBinder {

    public interface PickListener {
        /** The text now in the output view. */
        void onTimeSelected(String time);

        void onCancel();
    }

    /**
     * The date wheel offers days dates (from today when includeToday, else from tomorrow); the time
     * wheel offers the slots, or, when there are none, the hours fromHour..toHour in steps of step
     * ("10:00-12:00"). The wheels open on dateIndex and timeIndex.
     */
    public static void bind(TextView output, WheelView dateWheel, WheelView timeWheel, int days,
                            boolean includeToday, List<String> slots, Button ok, Button cancel,
                            PickListener listener, int dateIndex, int timeIndex,
                            int fromHour, int toHour, int step) {
        List<String> dates = new ArrayList<String>();
        // The current local time; only its day is kept by the format.
        Calendar day = Calendar.getInstance();
        if (!includeToday) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A days value of 0 or less leaves the date wheel empty.
        for (int i = 0; i < days; i++) {
            dates.add(DateUtil.formatMillis(DateUtil.DATE_FORMAT, day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<String> times = new ArrayList<String>();
        if (slots != null && !slots.isEmpty()) {
            times.addAll(slots);
        } else {
            // The step > 0 test keeps the loop from running forever. From 8 to 18 in steps of 2,
            // the times run from "8:00-10:00" to "16:00-18:00". With toHour 17, the list ends at
            // "14:00-16:00". Hours are not zero-padded.
            for (int hour = fromHour; step > 0 && hour + step <= toHour; hour += step) {
                times.add(String.format(Locale.getDefault(), "%d:00-%d:00", hour, hour + step));
            }
        }
        setItems(dateWheel, dates, dateIndex);
        setItems(timeWheel, times, timeIndex);
        bindButtons(output, dateWheel, timeWheel, ok, cancel, listener);
    }

    /**
     * The date wheel offers the bookable days; the time wheel the slots of the day chosen, and it
     * follows the date wheel. The wheels open on dateIndex and timeIndex.
     */
    public static void bind(TextView output, final WheelView dateWheel, final WheelView timeWheel,
                            final List<BookingDate> bookingDates, Button ok, Button cancel,
                            PickListener listener, int dateIndex, int timeIndex) {
        List<String> dates = new ArrayList<String>();
        if (bookingDates != null) {
            for (BookingDate bookingDate : bookingDates) {
                dates.add(bookingDate.getDate());
            }
        }
        // An index outside the dates falls back to the first date.
        final int firstDate = clamp(dateIndex, dates.size());
        setItems(dateWheel, dates, firstDate);
        setItems(timeWheel, timesOf(bookingDates, firstDate), timeIndex);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            // Remembers the date whose slots are shown, so re-selecting the same date keeps the
            // chosen time.
            private int shownDate = firstDate;

            @Override
            public void onSelected(int selectedIndex, String item) {
                // The wheel reports its padded index; getSeletedIndex gives the date's.
                int date = clamp(dateWheel.getSeletedIndex(), bookingDates.size());
                if (date != shownDate) {
                    shownDate = date;
                    // A different date resets the time wheel to its first slot.
                    setItems(timeWheel, timesOf(bookingDates, date), 0);
                }
            }
        });
        bindButtons(output, dateWheel, timeWheel, ok, cancel, listener);
    }

    /**
     * Groups the reservation slots by day, in the order given: each slot's "at" gives its day and
     * its two-hour range, its indicator whether it is full.
     */
    public static List<BookingDate> toBookingDates(List<ReservationDTO> reservations) {
        Map<String, BookingDate> days = new LinkedHashMap<String, BookingDate>();
        for (ReservationDTO reservation : reservations) {
            // Null entries and entries without a positive time are left out.
            if (reservation == null || reservation.getAt() <= 0) {
                continue;
            }
            String date = DateUtil.formatMillis(DateUtil.DATE_FORMAT, reservation.getAt());
            // The LinkedHashMap keeps days in first-seen order, and each day keeps its slots in
            // list order.
            BookingDate day = days.get(date);
            if (day == null) {
                day = new BookingDate();
                day.setDate(date);
                day.setTimeIntervals(new ArrayList<TimeInterval>());
                days.put(date, day);
            }
            TimeInterval interval = new TimeInterval();
            interval.setTime(DateUtil.formatReservationRange(reservation));
            interval.setIndicator(reservation.getIndicator());
            day.getTimeIntervals().add(interval);
        }
        return new ArrayList<BookingDate>(days.values());
    }

    private static List<String> timesOf(List<BookingDate> bookingDates, int dateIndex) {
        List<String> times = new ArrayList<String>();
        // An out-of-range index or missing intervals give an empty time list.
        if (bookingDates != null && dateIndex < bookingDates.size()
                && bookingDates.get(dateIndex).getTimeIntervals() != null) {
            for (TimeInterval interval : bookingDates.get(dateIndex).getTimeIntervals()) {
                times.add(interval.getTime());
            }
        }
        return times;
    }

    private static void setItems(WheelView wheel, List<String> items, int selection) {
        wheel.setItems(items);
        wheel.setSeletion(clamp(selection, items.size()));
    }

    private static int clamp(int index, int size) {
        // Any out-of-range index becomes 0: clamp(5, 3) and clamp(-1, 3) both give 0, and so does
        // any index when size is 0.
        return index < 0 || index >= size ? 0 : index;
    }

    private static void bindButtons(final TextView output, final WheelView dateWheel,
                                    final WheelView timeWheel, Button ok, Button cancel,
                                    final PickListener listener) {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "2016-03-01" + " " + "10:00-12:00".
                String time = dateWheel.getSeletedItem() + " " + timeWheel.getSeletedItem();
                output.setText(time);
                listener.onTimeSelected(time);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.ab.j.m.a(output.getContext());
                listener.onCancel();
            }
        });
    }
}
