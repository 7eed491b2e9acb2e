package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for dates.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /**
     * A calendar in the default time zone set to the given date.
     */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The time from start to end in whole units, dropping any remainder; negative when end is
     * before start.
     */
    public static long between(Date start, Date end, TimeUnit unit) {
        return unit.convert(end.getTime() - start.getTime(), TimeUnit.MILLISECONDS);
    }

    public static Date now() {
        return new Date();
    }
}
