/*
 * Gives each thread its own SimpleDateFormat built from one fixed pattern, as that class is not
 * thread-safe.
 */
package com.obbevel.userclear.model;

import java.text.SimpleDateFormat;

class DateFormatThreadLocal extends ThreadLocal {

    DateFormatThreadLocal(TimeFormatter timeFormatter, String s)
    {
        super();
        this.timeFormatter = timeFormatter;
        pattern = s;
    }

    protected SimpleDateFormat createFormat()
    {
        return new SimpleDateFormat(pattern);
    }

    @Override
    protected Object initialValue()
    {
        return createFormat();
    }

    final TimeFormatter timeFormatter;
    final String pattern;
}
