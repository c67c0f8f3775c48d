package com.dorlenor.tools;

import java.text.SimpleDateFormat;

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        // Hands back a copy of the shared DATE_FORMAT, so each thread gets its own instance.
        return (SimpleDateFormat) DateUtil.DATE_FORMAT.clone();
    }
}
