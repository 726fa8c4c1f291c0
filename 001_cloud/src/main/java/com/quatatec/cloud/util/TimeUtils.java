package com.quatatec.cloud.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final String DATE_FORMAT_DATE_NO = "yyyyMMdd";
    public static final String DATETIME_FORMAT_DATE_NO = "yyyyMMddHHmmss";

    public static String getTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    public static String getCurrentTimeInString(String pattern) {
        return getTime(System.currentTimeMillis(), pattern);
    }

    /**
     * A yyyyMMdd date as "year,month,week,day": the year, the month, the week of the year and the day
     * of the month, the last three in two digits as DateSwitchUtil's clauses compare them, e.g.
     * "20260305" gives "2026,03,10,05".
     */
    public static String convertTime(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(DATE_FORMAT_DATE_NO).parse(date));
        return String.format("%d,%02d,%02d,%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.WEEK_OF_YEAR), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
