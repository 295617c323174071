/*
 * Turns the distance between a date and the current clock into text in its largest whole unit,
 * with the count truncated and the plural added by unit().
 */
package com.privaria.earnmoney.helper;

import java.util.Date;

public class ParseDateFormat {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The time between date and now in its largest whole unit, e.g. "23 hours" or "5 minutes".
     */
    public static String getTimeAgo(Date date) {
        // The absolute value makes past and future read alike: a date five minutes ahead gives "5
        // minutes", just as one five minutes ago does.
        long diff = Math.abs(date.getTime() - System.currentTimeMillis());
        if (diff < MINUTE) {
            return "a few seconds";
        } else if (diff < HOUR) {
            return unit(diff / MINUTE, "minute");
        } else if (diff < DAY) {
            // Division truncates: 90 minutes is at least HOUR but below DAY, so 5,400,000 /
            // 3,600,000 gives "1 hour".
            return unit(diff / HOUR, "hour");
        }
        return unit(diff / DAY, "day");
    }

    private static String unit(long count, String name) {
        return count + " " + name + (count == 1 ? "" : "s");
    }
}
