package com.bravalix.popstar.locker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen clock texts, read from the current time in the default locale and time zone.
 */
public class TimeUtil {

    /**
     * 24-hour time, such as "09:05".
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * The date with its year, such as "2024-03-01".
     */
    public static String getCurrentyearTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * The weekday's full name, such as "Friday".
     */
    public static String getWeek() {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }
}
