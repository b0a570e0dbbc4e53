/*
 * Formats, parses and compares times with SimpleDateFormat and Calendar in the device's default
 * time zone. Each format helper builds a new formatter per call, and the time-of-day helpers
 * prefix "AM " or "PM " taken from Calendar.AM_PM. When input does not match, the parsers print
 * the stack trace and return 0 or "". The range checks treat both bounds as inclusive.
 */
package com.torlevex.lib_modules.utils;

import android.annotation.SuppressLint;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date here is java.sql.Date, so StringToDate and StringToDateTime return that subclass of
 * java.util.Date.
 */
@SuppressLint("SimpleDateFormat")
public class lib_date_utils {
    public static String getCurrentTime(){
        // Returns epoch milliseconds as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getCurrentDate(String strDateFormat){
        long now = System.currentTimeMillis();

        SimpleDateFormat formatter;

        if(strDateFormat != null)
            formatter = new SimpleDateFormat(strDateFormat);
        else
            formatter = new SimpleDateFormat("yyyy-MM-dd");

        String dateStr = formatter.format(new Date(now));

        return dateStr;
    }

    public static String getCurrentTime(String strDateFormat){
        long now = System.currentTimeMillis();

        SimpleDateFormat formatter;

        if(strDateFormat != null)
            formatter = new SimpleDateFormat(strDateFormat);
        else
            formatter = new SimpleDateFormat("hh:mm:ss");

        String timeStr = formatter.format(new Date(now));

        Date currentTime = new Date(now);
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);

        // With the default format, hh is the 12-hour field, so the prefix carries the half of the
        // day; e.g. 13:30:15 gives "PM 01:30:15". The prefix is added even to a custom format.
        switch (cal.get(Calendar.AM_PM)) {
            case Calendar.AM:
                timeStr = "AM " + timeStr;
                break;
            case Calendar.PM:
                timeStr = "PM " + timeStr;
                break;
        }
        return timeStr;
    }

    public static String getInitTime(String pFormat){
        long time = System.currentTimeMillis();

        SimpleDateFormat formatter;

        if(pFormat != null)
            formatter =  new SimpleDateFormat(pFormat);
        else
            formatter =  new SimpleDateFormat("hh:mm:ss");

        Calendar cal = Calendar.getInstance();
        // Sets today's time to 10:00 AM while seconds and milliseconds keep the current clock's
        // values, so the default format prints "AM 10:00:" followed by the live seconds.
        cal.set(Calendar.HOUR, 10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.AM_PM, cal.AM);

        int amOrpm = cal.get(Calendar.AM_PM);
        time = cal.getTimeInMillis();

        String dateStr = formatter.format(time);

        switch(amOrpm){
            case Calendar.AM:
                dateStr = "AM " + dateStr;
                break;
            case Calendar.PM:
                dateStr = "PM " + dateStr;
                break;
        }

        return dateStr;
    }

    public static String getDateFormString(int year, int monthOfYear, int dayOfMonth){
        StringBuffer sb = new StringBuffer();

        Calendar cal = Calendar.getInstance();
        // monthOfYear is zero-based as Calendar expects, so month 0 prints as "01". Out-of-range
        // values roll over under the lenient default Calendar; e.g. day 32 moves into the next
        // month.
        cal.set(year, monthOfYear , dayOfMonth);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(cal.getTime()).toString();
    }

    public static String getTimeFormString(int hourOfDay, int minute){
        Calendar cal = Calendar.getInstance();
        // Fixes year 1, month index 2 and day 5, so only hour and minute matter; e.g. (13, 5)
        // gives "PM 01:05" and (0, 0) gives "AM 12:00".
        cal.set(1, 2, 5, hourOfDay, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        String time = sdf.format(cal.getTime());

        switch (cal.get(Calendar.AM_PM)) {
            case Calendar.AM:
                time = "AM " + time;
                break;
            case Calendar.PM:
                time = "PM " + time;
                break;
        }

        return time;
    }

    /**
     * String -> long
     */
    public static long StringToLong(String myDate, String strDateFormat){
        SimpleDateFormat formatter ;
        // Stays 0 when parsing fails, so callers get the epoch instead of an error.
        long date = 0;

        if(strDateFormat != null)
            formatter = new SimpleDateFormat(strDateFormat);
        else
            formatter = new SimpleDateFormat("yyyyMMdd");

        String inString = myDate;
        try {
            date = formatter.parse(inString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 지정된 날짜(yyyyMMdd)부터 현재날짜까지의 일수 계산
     */
    public static String getDurationBetweenDate( String strDate ){
        SimpleDateFormat formatter 	= new SimpleDateFormat("yyyyMMdd");
        int 			 duration 	= 0;
        long system_time = System.currentTimeMillis();
        String return_duration = "";

        try {

            Date system_date = new Date(system_time);

            java.util.Date string_date = formatter.parse(strDate);

            // Uses integer division by 86,400,000 ms, which truncates; e.g. 36 hours after the
            // parsed local midnight gives "1", and a future date gives a negative count. The
            // method returns "" if strDate does not parse.
            duration = (int) ((system_date.getTime() - string_date.getTime()) / (1000 * 60 * 60 * 24));

            return_duration = String.valueOf(duration);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return return_duration;
    }

    /**
     * 지정된 시간(밀리초)부터 현재날짜까지의 일수 계산
     */
    public static String getDurationBetweenDate( long myDate ){
        int 			 duration 	= 0;
        long system_time = System.currentTimeMillis();
        String return_duration = "";

        Date system_date = new Date(system_time);

        // Applies the same whole-day truncation to a millisecond instant; e.g. 2.9 days elapsed
        // yields "2".
        duration = (int) ((system_date.getTime() - myDate) / (1000 * 60 * 60 * 24));
        return_duration = String.valueOf(duration);

        return return_duration;
    }

    /**
     * 지정된 시간(밀리초)부터 현재까지의 경과 시간(밀리초)
     */
    public static long getDurationBetweenDateRe( long myDate ){
        long system_time = System.currentTimeMillis();


        Date system_date = new Date(system_time);

        // Returns raw elapsed milliseconds, which are negative when myDate lies in the future.
        myDate = system_date.getTime() - myDate;

        String.valueOf((int) (myDate / (1000 * 60 * 60 * 24)));

        return myDate;
    }

    public static String longToDate( long myDate ){
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        return sdfNow.format(myDate);
    }

    public static String longToTime( long myDate ){
        // Prints the same fields as longToDate joined by underscores, with hh as the 12-hour hour.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");

        return sdfNow.format(myDate);
    }

    /**
     * string -> Date
     */
    public static Date StringToDate(String myDate){
        // Parses as "yyyyMMdd"; a non-matching string gives the instant 0 instead of an exception.
        return new Date(StringToLong(myDate, null));
    }


    public static Date StringToDateTime(String myDate, String myTime){
        // Date and time are joined before parsing, e.g. "20240105" + "1330" under "yyyyMMddHHmm";
        // "HH" is the 24-hour field, so 13 is accepted and 12 stays noon.
        return new Date( StringToLong(myDate+myTime, "yyyyMMddHHmm") );
    }

    /**
     * 현재 날짜가 지정된 기간 내에 속해 있는지 체크, 기본 형태는 현재시간 기준 밀리초
     */
    public static boolean isBelongToDate(long strat_time, long end_time){
        long system_time = System.currentTimeMillis();

        // Both ends are inclusive, so a time equal to end_time still counts as inside.
        return system_time >= strat_time && system_time <= end_time;
    }

    /**
     * 지정된 날짜가 지정된 기간 내에 속해있는지 체크, 기본 형태는 String(yyyyMMdd)
     */
    public static boolean isBelongToDate(long strat_time, long end_time, String mytime){

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        long date = 0;

        java.util.Date currentTime = null;
        try {
            currentTime = formatter.parse(mytime);


            date = currentTime.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When mytime fails to parse, date stays 0, so the result is true only if the range
        // includes the epoch.
        return date >= strat_time && date <= end_time;
    }

    public static String CalendarToString(java.util.Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 지정된 시간이 지정된 기간 내에 속해 있는지 체크, 밀리초 기준
     */
    public static boolean isBelongToDate(long strat_time, long end_time, long curr_time) {
        return curr_time >= strat_time && curr_time <= end_time;
    }
}
