package com.obrivio.lock.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * True when this process is the package's main one, the process named like the package. When
     * the running processes cannot be read, or this one is not among them, it counts as the main
     * process.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * Number of days in month (1 to 12) of year, leap years included: February 2024 gives 29.
     */
    public static int getDaysInMonth(int month, int year) {
        Calendar calendar = new GregorianCalendar(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
