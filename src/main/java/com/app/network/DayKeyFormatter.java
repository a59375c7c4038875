/*
 * Produces eight-digit yyyyMMdd day keys for today and yesterday in the default time zone.
 * Yesterday is exactly 24 hours before now, not found by calendar arithmetic.
 */
package com.app.network;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayKeyFormatter {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public DayKeyFormatter(Context context) {
    }

    public String getToday() {
        return this.dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public String getYesterday() {
        return this.dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis() - DateUtils.DAY_IN_MILLIS));
    }
}
