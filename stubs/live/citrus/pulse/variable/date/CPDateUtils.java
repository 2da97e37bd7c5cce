// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.variable.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

/**
 * Patterns follow SimpleDateFormat; a new formatter is made per call, as callers are on several
 * threads.
 */
public class CPDateUtils {
    public static String format(String pattern, Date date) {
        return date == null ? "" : callFormatDate(pattern).format(date);
    }

    public static String format(String pattern, LocalDate date) {
        return date == null ? "" : DateTimeFormatter.ofPattern(pattern).format(date);
    }

    public static String now(String pattern) {
        return format(pattern, new Date());
    }

    /**
     * Null when the text does not fit the pattern.
     */
    public static Date parse(String pattern, String text) {
        try {
            return callFormatDate(pattern).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static DateFormat callFormatDate(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    public static Date addSecond(Date date, int seconds) {
        return add(date, Calendar.SECOND, seconds);
    }

    public static Date afterMinute(int minutes) {
        return add(new Date(), Calendar.MINUTE, minutes);
    }

    public static Date afterSecond(int seconds) {
        return addSecond(new Date(), seconds);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * The format takes %1$ seconds (0-59), %2$ minutes (0-59), %3$ hours (0-23) and %4$ days.
     */
    public static String timeString(String format, long millis) {
        long seconds = millis / 1000;
        return String.format(format, seconds % 60, seconds / 60 % 60, seconds / 3600 % 24, seconds / 86400);
    }

    /**
     * Hours (all of them), minutes and seconds, as h:mm:ss.
     */
    public static String timeString(long millis) {
        long seconds = Math.abs(millis) / 1000;
        return (millis < 0 ? "-" : "") + String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String diffString(Date target, Date base) {
        return timeString(target.getTime() - base.getTime());
    }
}
