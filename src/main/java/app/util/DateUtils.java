/*
 * Converts and compares dates held as ddMMyyyy strings and times held as HHmmss strings. It also
 * produces display text, Unix timestamps in seconds and cutoffs relative to the current clock, all
 * in the default locale and time zone. Most methods build a fresh SimpleDateFormat.
 * isFirstDateTimeBefore, compareDateTimes and to12HourFormat instead create the static formats
 * once and reuse them, and formatDateTimeText, toMonthNameDate and formatDate overwrite the static
 * dateFormat. Each method catches parse failures itself and returns its own fallback: an empty
 * string, null, 0, true or false.
 */
package app.util;

import app.alert.model.MeterReadingBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {


    public final static String tag = "c";

    /**
     * Appended to ddMMyyyy for combined parsing. Changing it affects the formats built afterwards,
     * but static formats that are already cached keep the old pattern.
     */
    public static String timeFormatPattern = "HHmmss";


    /**
     * dateTimeFormat, hourMinuteFormat and timeFormat are created on first use and then reused.
     * dateFormat and displayDateFormat are replaced by each call that assigns them.
     */
    public static SimpleDateFormat dateTimeFormat,
                                    hourMinuteFormat,
                                    timeFormat,
                                    dateFormat,
                                    displayDateFormat;


    /**
     * For date 19062011 and time 143000, the result is 19-06-2011, a line break, then 02:30 PM;
     * the AM/PM text depends on the locale. If the date cannot be parsed, both parts stay empty
     * and only the line break is returned.
     */
    public static String formatDateTimeText(MeterReadingBase meterReading){

        String formattedDateStr,
                timeStr12HourFormat = "";
        Date date;
        formattedDateStr = "";
        try {
            dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            date = dateFormat.parse(meterReading.getDate());
            formattedDateStr = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);

            timeStr12HourFormat = to12HourFormat(meterReading.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDateStr+"\n"+timeStr12HourFormat;
    }

    /**
     * Seconds since the epoch. Every Unix time value in this class uses this unit, not
     * milliseconds.
     */
    public static long currentUnixTime(){
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Adding one calendar day carries into the month and year: 31122011 becomes 01012012. Returns
     * null when the input cannot be parsed.
     */
    public static String nextDay(String dateStr){

        String nextDayStr = null;
        try{
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            Date d = dateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.DATE, 1); //add 1 day
            nextDayStr = dateFormat.format(cal.getTime());

        }catch (ParseException e) {
            e.printStackTrace();
        }

        return nextDayStr;
    }

    /**
     * Borrows across month and year boundaries and respects leap years: 01032012 becomes 29022012.
     * Returns null on a parse failure.
     */
    public static String previousDay(String dateStr){

        String prevDayStr = null;
        try{
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            Date d = dateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.DATE, -1); //subtract 1 day
            prevDayStr = dateFormat.format(cal.getTime());

        }catch (ParseException e) {
            e.printStackTrace();
        }

        return prevDayStr;
    }

    /**
     * The cutoff is now minus 91 days and keeps the current time of day, while the parsed date
     * falls at midnight. At 15:00 on 10 April 2011 the cutoff is 09 January 15:00, so 09012011
     * gives true and 10012011 gives false. Unparseable input counts as old.
     */
    public static boolean isOlderThanNinetyDays(String dateToCheckStr){

        int compareResult = 0;
        try {

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -91);
            Date currentDate = cal.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            Date dateToCheck = dateFormat.parse(dateToCheckStr);
            compareResult = currentDate.compareTo(dateToCheck);

        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }

        return compareResult >= 0;
    }


    /**
     * Exact match against todayDate. Ignoring case has no effect on digit strings, and a null
     * argument throws.
     */
    public static boolean isToday(String resultDate) {

        return resultDate.equalsIgnoreCase(todayDate());
    }


    /**
     * 19062011 becomes 19-Jun-2011 in an English locale; the month abbreviation follows the
     * default locale. Returns an empty string on failure.
     */
    public static String toMonthNameDate(String dateStr){
        String formattedDateStr = new String();
        Date date;
        try {
            dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());//19062011
            date = dateFormat.parse(dateStr);
            displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault() );
            formattedDateStr = displayDateFormat.format(date);
        } catch (Exception e) {
            formattedDateStr = "";
            e.printStackTrace();
        }
        return formattedDateStr;
    }

    /**
     * Compares whole days only and is strictly greater, so the same day gives false. If either
     * side cannot be parsed, the result is true.
     */
    public static boolean isDateAfter(String srcDateStr, String targetDateStr) {
        AppLog.logInfoWithTrace(tag, "in compareDates(). date1Str: " + srcDateStr + "\tdate2Str" + targetDateStr);
        // returns true if srcDateStr after targetDateStr

        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
        int compareResult;

        try {
            Date srcDate = dateFormat.parse(srcDateStr);
            Date targetDate  = dateFormat.parse(targetDateStr);
            AppLog.logInfoWithTrace(tag, "in compareDates(). date1: " + srcDate + "\tdate2"+ targetDate);

            compareResult = srcDate.compareTo(targetDate);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return compareResult > 0;
    }

    /**
     * Parses the two strings joined as ddMMyyyyHHmmss and returns seconds in the default time
     * zone; 01012012 with 000000 is local midnight of that day. Any failure, caught by the outer
     * handler, leaves the result at 0.
     */
    public static long toUnixTime(String dateStr, String timeStr) {

        long unixTime = 0;
        try {

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("ddMMyyyy"+timeFormatPattern, Locale.getDefault());
        Date date = null;
        try {
            date = dateTimeFormat.parse(dateStr + timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        unixTime = date.getTime() / 1000L;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return unixTime;
    }

    /**
     * ninetyDaysAgoDate uses 90 days while isOlderThanNinetyDays uses 91, so the two cutoffs
     * differ by one day.
     */
    public static String ninetyDaysAgoDate(){

        // The result is a date with no time part in ddMMyyyy form; it is null only if formatting
        // throws.
        String nDaysOldDateStr = null;
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -90);
            Date nDaysOldDate = cal.getTime();
            nDaysOldDateStr = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(nDaysOldDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nDaysOldDateStr;
    }


    /**
     * Gives today's date as ddMMyyyy in the default time zone, the form that isToday and the
     * comparison methods expect.
     */
    public static String todayDate(){

        String currentDateStr = null;
        try {
            Date currentDate = Calendar.getInstance().getTime();
            currentDateStr = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDateStr;
    }

    /**
     * Same as todayDate but with a two-digit year, for example 190611.
     */
    public static String todayShortDate(){

        String currentDateStr = null;
        try {
            Date currentDate = Calendar.getInstance().getTime();
            currentDateStr = new SimpleDateFormat("ddMMyy", Locale.getDefault()).format(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDateStr;
    }


    /**
     * Both times are in seconds, so compareTimeInMillis is compared as a number of seconds: 300
     * means five minutes. A time in the future gives a negative difference and therefore true. Any
     * exception leaves the result false.
     */
    public static boolean isUnixTimeWithin(long unixTimeToCheck, int compareTimeInMillis){

        boolean result = false;
        try {

            long timeDiff;
            long currentUnixTime = currentUnixTime();

            AppLog.logInfoWithTrace(tag, "in isTimeLessThan(). \tcurrentUnixTime:" + currentUnixTime + " unixTimeToCheck:" + unixTimeToCheck);

            timeDiff = currentUnixTime - unixTimeToCheck;

            if(timeDiff < compareTimeInMillis){
                result = true;
            }

            AppLog.logInfoWithTrace(tag, "timeDiff: " + timeDiff + " comparing to compareTime:" + compareTimeInMillis + "...isLessResult: " + result);
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Returns the elapsed time as hours, then a colon, then two-digit minutes. From 083000 to
     * 101500 on the same day, the difference is 6,300,000 ms, which gives 1 hour and 105 % 60 = 45
     * minutes, so the result is 1:45. Hours are not padded and can exceed 24. Returns null when
     * either value cannot be parsed.
     */
    public static String getTimeDifference(String startDateStr, String startTimeStr, String endDateStr, String endTimeStr){

        String timeDiffString = null;

        try {
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("ddMMyyyy"+timeFormatPattern, Locale.getDefault());
            Date date = null, date2 = null;
            try {
                date = dateTimeFormat.parse(startDateStr + startTimeStr);
                date2 = dateTimeFormat.parse(endDateStr + endTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long diff = date2.getTime() - date.getTime();

            // Integer division truncates, so partial hours become the minutes computed next.
            int hours = (int) (diff / (3600 * 1000)); //Start and end time difference in hours.
            int minutes = (int) (diff / (60 * 1000)) % 60; //Remaining minutes of the difference.

            if(minutes < 10){
                timeDiffString = hours + ":" + "0"+minutes;
            }else{
                timeDiffString = hours + ":" + minutes;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeDiffString;
    }

    /**
     * returns true if firstDateTime is older than secondDateTime
     * else returns false if firstDateTime is either equal to or after secondDateTime,
     * or if either value cannot be parsed
     */
    public static boolean isFirstDateTimeBefore(String dateStr1, String timeStr1, String dateStr2, String timeStr2) {
        AppLog.logInfoWithTrace(tag, "in isFirstDateTimeOldThanSecond(). date1Str: " + dateStr1 + "\tdate2Str" + dateStr2);

        // Created once and reused afterwards; it keeps the pattern that was in effect at its first
        // creation.
        if(dateTimeFormat == null){
            dateTimeFormat = new SimpleDateFormat("ddMMyyyy"+timeFormatPattern, Locale.getDefault());
        }
        int compareResult;


        try {
            Date dateTime1 = dateTimeFormat.parse(dateStr1 + timeStr1);
            Date dateTime2  = dateTimeFormat.parse(dateStr2+timeStr2);
            AppLog.logInfoWithTrace(tag, "in compareDateTime(). dateTime1: " + dateTime1 + "\tdateTime2"+ dateTime2);

            compareResult = dateTime1.compareTo(dateTime2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return compareResult < 0;
    }


    /**
     * Subtracts n calendar days but keeps the current time of day, then converts to seconds. n = 0
     * gives now, and a negative n gives a time in the future. Returns 0 only if an exception
     * occurs.
     */
    public static long getUnixTimeDaysAgo(int n){

        Date nDayOldTime;
        long nDayOldTimeInMills = 0;

        try {

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -(n));
            nDayOldTime = cal.getTime();
            nDayOldTimeInMills = cal.getTimeInMillis() / 1000L;

            AppLog.logInfoWithTrace(tag, "in getNDaysOldUnixTime. nDayOldTimeInMills: " + nDayOldTimeInMills);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nDayOldTimeInMills;
    }

    /**
     * Returns the current time of day as HHmmss, for example 143000 at 2:30:00 PM, or null on
     * failure.
     */
    public static String getCurrentTime() {
        String currentTime = null;

        try {
            Calendar cal = Calendar.getInstance();
            Date currentDate = cal.getTime();
            currentTime = new SimpleDateFormat(timeFormatPattern, Locale.getDefault()).format(currentDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentTime;
    }


    /**
     * 143000 becomes 02:30 PM, and 000500 becomes 12:05 AM because hh runs from 01 to 12. Both
     * formats are cached statically after first use. Returns null when the time cannot be parsed.
     */
    public static String to12HourFormat(String timeStr){

        String hourMin12HrFormatStr = null;
        Date date;
        try {

            if(hourMinuteFormat == null){
                hourMinuteFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
            }
            try {
                if(timeFormat == null){
                    timeFormat = new SimpleDateFormat( timeFormatPattern, Locale.getDefault());
                }
                date = timeFormat.parse(timeStr);
                hourMin12HrFormatStr = hourMinuteFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hourMin12HrFormatStr;

    }

    /**
     * Returns the sign that Date.compareTo gives: negative when the first value is earlier,
     * positive when it is later. A parse failure also returns 0, which cannot be told apart from
     * equal values.
     */
    public static int compareDateTimes(String dateStr1, String timeStr1,
                                String dateStr2, String timeStr2) {
        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("ddMMyyyy"+timeFormatPattern, Locale.getDefault());
        }

        int compareResult = 0;

        try {
            Date dateTime1 = dateTimeFormat.parse(dateStr1 + timeStr1);
            Date dateTime2 = dateTimeFormat.parse(dateStr2 + timeStr2);

            compareResult = dateTime1.compareTo(dateTime2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return compareResult;
    }

    /**
     * The month is zero-based, as in Calendar, so formatDate(2012, 0, 5) returns 05012012. The
     * calendar is lenient, so month 12 rolls into January of the next year. The time of day that
     * set() keeps is dropped from the output.
     */
    public static String formatDate(int year, int month, int date) {

        AppLog.logInfoWithTrace(tag, "in getFormattedDate. month: " + month);
        String formattedDate = null;
        Calendar calendar;
        try {
            calendar = new GregorianCalendar();
            calendar.set(year, month, date);
            try {
                dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
                formattedDate = dateFormat.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLog.logInfoWithTrace(tag, "in getFormattedDate. returning : formattedDate" + formattedDate);
        return formattedDate;
    }
}
