package com.ixlerel.dev395873.app722160;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps as fixed-width UTC text, so that comparing the texts compares the times.
 */
public final class TimestampFormatter {

    /** Microseconds of the last timestamp given. */
    private static long last;

    private TimestampFormatter() {
    }

    /**
     * The current time to the microsecond, e.g. 2020-05-05 09:00:00.123000; each call gives a
     * later text than the one before, even within the same millisecond.
     */
    public static synchronized String currentTimestamp() {
        last = Math.max(last + 1, System.currentTimeMillis() * 1000);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(last / 1000)) + String.format(Locale.US, "%03d", last % 1000);
    }
}
