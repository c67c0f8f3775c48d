package com.dorlenor.tools;

import java.text.SimpleDateFormat;

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        // Hands back the shared DATE_FORMAT, so the ThreadLocal gives no isolation between
        // threads.
        return DateUtil.DATE_FORMAT;
    }
}
