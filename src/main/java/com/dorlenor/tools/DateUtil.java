/*
 * Parses and formats date strings in a few fixed patterns. It builds relative-time labels, splits
 * millisecond durations into day, hour, minute, second and millisecond parts, and finds the next
 * time a given weekday and clock time comes round. The formats are static SimpleDateFormat
 * instances built with the default locale when the class loads. parseDate, isToday and part of
 * formatRelativeTime use a per-thread copy of DATE_FORMAT, while the other methods call the shared
 * instances directly.
 */
package com.dorlenor.tools;

import android.text.format.DateUtils;

import com.dorlenor.gateway.bean.ReservationDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.impl.cookie.DateParseException;

public class DateUtil {
 
    /**
     * Computed in int arithmetic and then widened; 86,400,000 fits within the int range.
     */
    static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    static final long MILLIS_PER_HOUR = 1000 * 60 * 60;
    static final long MILLIS_PER_MINUTE = 1000 * 60;
    static final long MILLIS_PER_SECOND = 1000;
    static final long MILLIS_PER_MILLI = 1;
 
    /**
     * Determines if two millisecond times occur on the same day in the local time zone.
     * 
     * @return true if two millisecond times occur on the same day in the local time zone.
     */
    public static boolean isSameDay( long millis1, long millis2 ) {
        // Times a full day or more apart can never share a calendar day, so only closer pairs need
        // the day-number check.
        long diff = millis1 - millis2;
        // time less than a day apart
        if( diff < MILLIS_PER_DAY && diff > -MILLIS_PER_DAY ) {
            return localDayNumber( millis1 ) == localDayNumber( millis2 );
        } else {
            return false;
        }
    }
 
    private static long localDayNumber( long millis ) {
        TimeZone zone = TimeZone.getDefault();
        // Adding the zone offset before dividing counts local days; at +8 h, 57,600,000 ms becomes
        // 115,200,000, which is local day 1 rather than UTC day 0.
        long daynum = ( millis + zone.getOffset( millis ) ) / MILLIS_PER_DAY;
        return daynum;
    }
    
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    
    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Every thread gets its own copy of DATE_FORMAT from this ThreadLocal.
     */
    private static final ThreadLocal<SimpleDateFormat> THREAD_LOCAL_DATE_FORMAT = new DateFormatThreadLocal();
        
    /**
     * The result uses the time zone set on the given formatter.
     */
    public static String formatMillis(SimpleDateFormat sdf, long millis) {
        Date date = new Date(millis);
        String result = sdf.format(date);
        return result;
    }
    
    public static String currentDate() {
        return formatMillis(DATE_FORMAT, System.currentTimeMillis());
    }

    public static String formatReservationRange(ReservationDTO reservationDTO) {
        String result = "";
        // A null DTO, or an at value that is not positive, yields an empty string.
        if (reservationDTO != null && reservationDTO.getAt() > 0) {
            long start = reservationDTO.getAt();
            // The range always spans two hours, so an at of 09:30 local gives "09:30-11:30".
            long end = reservationDTO.getAt() + 2 * 60 * 60 * 1000;
            result = formatMillis(TIME_FORMAT, start) + "-" + formatMillis(TIME_FORMAT, end);
        }
        return result;
    }

    public static String formatHourRange(String date,int hour, int duration) {
        // The date is placed into the format string as it is, and hours are not padded, so "X", 9,
        // 2 gives "X 9:00-11:00".
        return String.format(date + " %1$d:00-%2$d:00", hour, hour+duration);
    }

    public static String formatChineseMonthDay(String date) {
        Date arrivingAt = parseDate(date);
        Calendar arrivingAtCal = Calendar.getInstance();
        arrivingAtCal.setTime(arrivingAt);
        // The month is shifted to 1-based, so month index 2 and day 5 give "3月5日".
        return "" + (arrivingAtCal.get(Calendar.MONTH) + 1) + "月" + arrivingAtCal.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * 解析date string为Date
     * @param dateString
     * @return Date
     */
    public static Date parseDate(String dateString) {
        Date date = null;
        try {
			// The thread-local copy keeps each thread's parse state apart; a ParseException is
			// swallowed, so bad text gives null.
			date = THREAD_LOCAL_DATE_FORMAT.get().parse(dateString);
		} catch (ParseException e) {
		
		}
        return date;
    }
    
    /**
     * 解析日期时间格式为Date
     * @param dateTimeString
     * @return Date
     */
    public static Date parseDateTime(String dateTimeString) {
        Date date = null;
		try {
			// Uses the shared DATE_TIME_FORMAT; bad text gives null.
			date = DATE_TIME_FORMAT.parse(dateTimeString);
		} catch (ParseException e) {
		
		}
		return date;
    }
    
	/**
	 * 格式化为相对时间描述,超过给定天数则显示日期
	 */
	public static String formatRelativeTime(String dateTimeString, int validRelativeFutureInDay) {
		Date date = parseDateTime(dateTimeString);
		if(date == null){
			return "Unknown";
		}
		
		long diffMilliseconds = System.currentTimeMillis()
				- date.getTime();
		// Positive when the time is in the past.
		int diffSceonds = (int) (diffMilliseconds / 1000);

		String timeString = null;
		String dateString = null;

		// Times less than a minute in the future are also labelled as one minute ago.
		if (diffSceonds > -60 && diffSceonds < 0) {
			timeString = "1分钟前";
		} else if (diffSceonds >= 0 && diffSceonds < 3600) {
			// Anything under 60 seconds rounds up to 1, so 30 s and 90 s both give "1分钟前".
			timeString = Math.max(diffSceonds / 60, 1) + "分钟前";
		} else if (diffSceonds >= 3600 && diffSceonds < 86400) {
			// 7,200 s gives "2小时前".
			timeString = diffSceonds / 3600 + "小时前";
		} else if (diffSceonds >= 86400
				&& diffSceonds < 86400 * validRelativeFutureInDay) {
			timeString = diffSceonds / 86400 + "天前";
		} else if(new Date().getYear() - date.getYear() >= 1){ 
			dateString = THREAD_LOCAL_DATE_FORMAT.get().format(date);
		} else {
			dateString = MONTH_DAY_FORMAT.format(date);
		}

		return timeString != null ? timeString : dateString;
	}
	
	/**
     * 判断date string是否为今天
     * 
     * @param dateString
     */
    public static boolean isToday(String dateString) {
        Date d = parseDate(dateString);
        Date today = new Date();
        String now = THREAD_LOCAL_DATE_FORMAT.get().format(today);
        // Both dates are formatted with the same per-thread pattern and compared as strings;
        // unparseable input gives false.
        return d != null && now.equals(THREAD_LOCAL_DATE_FORMAT.get().format(d));
    }
    
    public static CharSequence getRelativeTimeSpan(Date d) {
        final long now = System.currentTimeMillis();
        // Within one minute in either direction returns "just now"; otherwise Android's relative
        // span with minute resolution and numeric date.
        if (Math.abs(now - d.getTime()) > DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(d.getTime(), now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        }
        return "just now";
    }
    
    /**
     * Each extractor subtracts the larger units it recomputes, so 90,061,001 ms splits into 1 day,
     * 1 hour, 1 minute, 1 second and 1 ms.
     */
    public static long extractDays( long millis ) {
        return millis / DateUtil.MILLIS_PER_DAY;
    }
 
    public static long extractHours( long millis ) {
        long days = extractDays( millis );
        long hours = ( millis - days * DateUtil.MILLIS_PER_DAY ) / DateUtil.MILLIS_PER_HOUR;
        return hours;
    }
 
    public static long extractMinutes( long millis ) {
        long days = extractDays( millis );
        long hours = extractHours( millis );
        long minutes = ( millis - ( days * DateUtil.MILLIS_PER_DAY + hours * DateUtil.MILLIS_PER_HOUR ) ) / DateUtil.MILLIS_PER_MINUTE;
        return minutes;
    }
 
    public static long extractSeconds( long millis ) {
        long days = extractDays( millis );
        long hours = extractHours( millis );
        long minutes = extractMinutes( millis );
        long seconds = ( millis - ( days * DateUtil.MILLIS_PER_DAY + hours * DateUtil.MILLIS_PER_HOUR + minutes * DateUtil.MILLIS_PER_MINUTE ) )
                / DateUtil.MILLIS_PER_SECOND;
        return seconds;
    }
 
    public static long extractMillis( long millis ) {
        long days = extractDays( millis );
        long hours = extractHours( millis );
        long minutes = extractMinutes( millis );
        long seconds = extractSeconds( millis );
        long milliseconds = ( millis - ( days * DateUtil.MILLIS_PER_DAY + hours * DateUtil.MILLIS_PER_HOUR + minutes * DateUtil.MILLIS_PER_MINUTE + seconds
                * DateUtil.MILLIS_PER_SECOND ) )
                / DateUtil.MILLIS_PER_MILLI;
        return milliseconds;
    }

    public static long parseDateTimeToMillis(String dateTime) throws ParseException {
        // Parses, formats and parses again, so the final value comes from text normalized to the
        // pattern; a bad string throws ParseException.
        String dateTimeForMat = DateUtil.DATE_TIME_FORMAT.format(DateUtil.DATE_TIME_FORMAT.parse(dateTime));

        return DateUtil.DATE_TIME_FORMAT.parse(dateTimeForMat).getTime();
    }

    public static long parseDateToMillis(String dateTime) throws ParseException {

        // Gives local midnight at the start of the given day.
        return DateUtil.DATE_FORMAT.parse(dateTime).getTime();
    }

    /**
     * 周偏移
     *
     * @param daysOffset 星期几(1-7, 0视为7)
     * @param hour 小时
     * @param minute 分钟
     * @param second 秒数
     */
    public static long dayOffsetToMillis(int daysOffset, int hour, int minute, int second) throws Exception{
        // Fields are not zero-padded, so 8, 5, 0 becomes "8:5:0".
        String timeString=String.format(Locale.getDefault(),"%d:%d:%d",hour,minute,second);
        return dateOffsetToMillis(daysOffset, timeString);
    }

    /**
     * 以参数时间为基准去时间值
     * @param daysOffset 星期几(1-7, 0视为7)
     * @param timeString 时间
     */
    public static long dateOffsetToMillis(int daysOffset, String timeString) throws Exception{
        // Returns 0 for Sunday through 6 for Saturday; both it and daysOffset are changed from 0
        // to 7 below, so both count Monday as 1 and Sunday as 7.
        int weeks=currentWeekdayIndex();
        String nowString=formatMillis(DATE_FORMAT, System.currentTimeMillis());


        if(daysOffset==0){
            daysOffset=7;
        }

        if(weeks==0){
            weeks=7;
        }

        // The only format check is that a colon is present.
        if(!timeString.contains(":")){
            throw  new DateParseException("Fail Time Format Err");
        }
        // Prefixes today's date, so the time is first taken on the current day.
        timeString=String.format(Locale.getDefault(),"%s %s",nowString,timeString);



        // On Wednesday (3), offset 5 adds 2 days and offset 1 adds 7-3+1 = 5 days; the same
        // weekday returns today's time, even if it has already passed.
        if(daysOffset>weeks) {
            return addDaysToMillis(timeString,daysOffset-weeks);

        }else if(daysOffset<weeks){
            return  addDaysToMillis(timeString,7-weeks+daysOffset);

        }else {
            return DATE_TIME_FORMAT.parse(timeString).getTime();
        }



    }

    /**
     * 获取当前的星期几
     * @return (0:星期日,1:星期一.......6:星期六)
     */
    public static int currentWeekdayIndex(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6.
        int weeks = calendar.get(Calendar.DAY_OF_WEEK)-1;
        if(weeks>=0)
            return  weeks;
        return  0;
    }

    /**
     * Returns 1 when d1 is earlier, -1 when d1 is later, and 0 when the dates are equal or either
     * fails to parse; the exception is printed.
     */
    public static int compareDates(String d1, String d2){
        int betweenDays = 0;

        try {
            Date date1 = DATE_FORMAT.parse(d1);
            Date date2 = DATE_FORMAT.parse(d2);

            if(date1.before(date2)){
                betweenDays = 1;
            }
            else if(date1.after(date2)){
                betweenDays = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return betweenDays;

    }

    /**
     * 增加给定的天数
     * @param currentDateAndTime 原始时间
     * @param daysToAdd 增加给定的天数
     * @return 增加后的milliseconds值
     */
    public static long addDaysToMillis(String currentDateAndTime, int daysToAdd) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DATE_TIME_FORMAT.parse(currentDateAndTime));
        // Calendar.add rolls over month and year ends and keeps the wall-clock time.
        cal.add(Calendar.DATE, daysToAdd);
        return cal.getTimeInMillis();
    }
    /**
     * Same as addDaysToMillis but returns the Calendar for further field work.
     */
    public static Calendar addDaysToCalendar(String currentDateAndTime, int daysToAdd) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DATE_TIME_FORMAT.parse(currentDateAndTime));
        cal.add(Calendar.DATE, daysToAdd);
        return cal;
    }
}
