package com.galvonex.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clock times between time zones, and time text as the server sends it brought to one form.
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

    /**
     * "yyyy/M/d H:m[:s]" or "yyyy-M-d..." becomes "yyyy-MM-dd HH:mm:ss" (missing seconds are 0);
     * empty or unreadable text gives null.
     */
    public static String normalizeTime(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.trim().split("[-/ :T]+");
        if (parts.length < 5) {
            return null;
        }
        try {
            int[] v = new int[6];
            for (int i = 0; i < 6; i++) {
                v[i] = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            }
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
