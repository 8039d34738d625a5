package com.galvonex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clock times between time zones.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * A time of day "HH:mm" in the zone of the offset (e.g. "GMT+08:00"), as today's time of day in
     * this device's zone; e.g. "22:00" at GMT+08:00 is "15:00" at GMT+01:00. A time that does not
     * read as HH:mm comes back as given.
     */
    public static String toLocalTime(String time, String timezoneOffset) {
        if (time == null || timezoneOffset == null) {
            return time;
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone(timezoneOffset));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(in.getTimeZone());
        try {
            Date date = in.parse(day.format(Calendar.getInstance().getTime()) + " " + time);
            SimpleDateFormat out = new SimpleDateFormat("HH:mm", Locale.US);
            return out.format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
