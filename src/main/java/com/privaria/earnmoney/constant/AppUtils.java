package com.privaria.earnmoney.constant;

import android.content.Context;

import java.util.Date;

public class AppUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // gives 4.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Whole hours from now to date, negative when date is earlier than now.
     */
    public static long hoursDifference(Date date, Date now) {
        return (date.getTime() - now.getTime()) / (60 * 60 * 1000);
    }
}
