package com.tms.sdk.common.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date Util
 *
 */
public class DateUtil {

	/**
	 * The "kk" hour field runs 1 to 24, so midnight formats as "24" rather than "00"; for example
	 * 00:30:15 becomes "243015".
	 */
	public static final String DEFAULT_FORMAT = "yyyyMMddkkmmss";
	public static final String DATE_FORMAT = "yyyyMMdd";
	public static final String TIME_FORMAT = "kkmmss";

	/**
	 * 날짜와 시간데이터를 구한다
	 * @return   yyyyMMddkkmmss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowDate() {
		String now_date = null;

		SimpleDateFormat df = new SimpleDateFormat();

		df.applyPattern(DEFAULT_FORMAT);
		// Every "now" value in this class uses the Asia/Seoul zone, whatever the device zone is.
		df.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));	//현재 시간 기준

		// A new formatter is built on every call because SimpleDateFormat is not thread-safe.
		now_date = df.format(new Date().getTime());

		return now_date;
	}

	/**
	 * 밀리초 시간을 날짜와 시간데이터로 변환한다
	 * @return   yyyyMMddkkmmss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowDate(Long time) {

		long temp_time = time;
		String now_date = null;

		SimpleDateFormat df = new SimpleDateFormat();

		df.applyPattern(DEFAULT_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		now_date = df.format(new Date(temp_time));

		return now_date;
	}

	/**
	 * 날짜 데이터를 구한다
	 * @return  yyyyMMdd
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowDateMo() {
		String now_date_mo = null;

		SimpleDateFormat df = new SimpleDateFormat();

		df.applyPattern(DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));	//현재 시간 기준

		now_date_mo = df.format(new Date().getTime());

		return now_date_mo;
	}

	/**
	 * 시간 데이터를 구한다
	 * @return kkmmss 24 ==> 00 변경
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNowTime() {
		String now_time = null;

		SimpleDateFormat df = new SimpleDateFormat();

		df.applyPattern(TIME_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		now_time = df.format(new Date().getTime());

		// HHmmss 변환
		now_time = getTimeChange(now_time, "24", "00");

		return now_time;
	}

	/**
	 * 어제날짜 데이터를 구한다
	 * @return yyyyMMdd
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getYesterdayDate() {
		String before_date = null;

		SimpleDateFormat df = new SimpleDateFormat();

		df.applyPattern(DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		long time = new Date().getTime();
		// This subtracts a fixed 86,400,000 ms. The product 1000*60*60*24 fits in an int
		// (86,400,000 is below 2^31), so it does not overflow.
		time = time+(1000*60*60*24*(-1));		// -1일
		before_date = df.format(new Date(time));

		return before_date;
	}

	/**
	 * 주어진 날짜의 다음날을 구한다
	 * @param dateString yyyyMMdd
	 * @return yyyyMMdd
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTomorrowDate(String dateString) {
		String tomorrow_date = null;
		// This formatter uses the device default zone, unlike the Asia/Seoul "now" methods.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

		Date date = null;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// If the parse fails, date stays null and this line throws NullPointerException instead of
		// returning.
		long time = date.getTime();
        time = time+(1000*60*60*24*(1)); // +1일
        tomorrow_date = df.format(new Date(time));

		return tomorrow_date;

	}

	/**
	 * 현재 시간이 시작 시간 이후이고 종료 시간 이후가 아닌지 확인한다
	 * @param start_time kkmmss
	 * @param end_time kkmmss
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Boolean getCompareDate(String start_time, String end_time) {

		boolean flag = false;

		// This parser uses the device zone, but getNowDate() formats in Asia/Seoul. The "now"
		// value is read as local wall-clock time, so both sides are compared as Seoul wall times.
		DateFormat form = new SimpleDateFormat("yyyyMMddkkmmss");

		Date current_date = null;
		Date date_start = null;
		Date date_end = null;

		try {
			current_date = form.parse(getNowDate());
			date_start = form.parse(getNowDateMo() + start_time);
			date_end = form.parse(getNowDateMo() + end_time);

			// Both comparisons are strict, so the result is true only when start < now <= end. A
			// window that crosses midnight (start later than end) always gives false.
			Boolean booleanStart = current_date.after(date_start);
			Boolean booleanEnd = current_date.after(date_end);

			if(booleanStart && !booleanEnd){
				flag = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Returns false if any string fails to parse.
		return flag;
	}


	/**
	 * 두날짜 사이의 날짜 차이를 반환한다
	 * @param startDate
	 * @param endDate
	 * @return  long
	 */
	@SuppressLint("SimpleDateFormat")
	public static long diffOfDate(String startDate, String endDate)
	{
		try
		{
	        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

	        Date d1 = format.parse(startDate);
	        Date d2 = format.parse(endDate);

	        long diff = d2.getTime() - d1.getTime();
	        // Integer division truncates toward zero. A span that loses an hour to a
	        // daylight-saving change counts one day short, and a reversed order gives a negative
	        // result.
	        return diff / (1000 * 60 * 60 * 24);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }

		// A parse failure returns 0, which looks the same as a zero-day difference.
		return 0;
	}

	/**
	 * Returns the seconds from s_time to s_end_time on the date s_date. A leading "00" is first
	 * rewritten to "24" to match the kk pattern; a negative value means the end comes before the
	 * start. Returns 0 on any failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long diffOfTime(String s_time, String s_end_time, String s_date)
	{
		try
		{
	        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmmss");

	        Date d1 = format.parse(s_date + getTimeChange(s_time, "00", "24"));
	        Date d2 = format.parse(s_date + getTimeChange(s_end_time, "00", "24"));

	        long diff = d2.getTime() - d1.getTime();
	        return diff / 1000;		// 초 데이터 반환
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }

		return 0;
	}

	/**
	 * 시간 데이터 변환
	 * @param currentTime
	 * @param findValue
	 * @param changeValue
	 * @return
	 */
	private static String getTimeChange(String currentTime, String findValue, String changeValue){

		String rcurrentTime = currentTime;
		int index = currentTime.indexOf(findValue);

		// Since index must be 0, only a match at the very start counts. currentTime must not be
		// null and must be at least two characters long.
		if (index != -1 && index == 0) {

			rcurrentTime =  changeValue + currentTime.substring(2);
		}

		return rcurrentTime;
	}


	/**
	 * 날짜 비교
	 * @param date
	 * @param compareDate
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isDateAfter(String date, String compareDate) throws Exception{

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat compareFormatter = new SimpleDateFormat("yyyyMMdd");

		try {
            Date currentDate = formatter.parse(date);
            Date compare_Date = compareFormatter.parse(compareDate);

            // Returns true only when compareDate is strictly later than date; equal dates give
            // false.
            boolean isDateAfter = compare_Date.after(currentDate);
            if(isDateAfter) {
            	return true;
            }
        }
        catch (Exception e) {
            // Parse errors are wrapped in a plain Exception whose message contains the original
            // exception.
            throw new Exception("error " + e);
        }
        return false;
	}

	/**
	 * 시간 비교
	 * @param date
	 * @param compareDate
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isTimeAfter(String date, String compareDate) throws Exception{

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddkkmmss");
		SimpleDateFormat compareFormatter = new SimpleDateFormat("yyyyMMddkkmmss");

		try {
            Date currentDate = formatter.parse(date);
            Date compare_Date = compareFormatter.parse(compareDate);

            boolean isDateAfter = compare_Date.after(currentDate);
            if(isDateAfter) {
            	return true;
            }
        }
        catch (Exception e) {
            throw new Exception("error " + e);
        }
        return false;
	}

	/**
	 * 서버에서 전달받은 시간정보 변환
	 * @param dateTime 20160413120000
	 * @return 밀리초, 변환 실패 시 0
	 */
	@SuppressLint("SimpleDateFormat")
	public static long changeDateToMilliSecond(String dateTime) {
		// Anything that is not exactly 14 characters long, including null and blank input, returns
		// 0 without attempting a parse.
		if(dateTime == null || dateTime.trim().equals("") || dateTime.length() != 14) {

			return 0;
		}

		try {
			SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMddkkmmss");
			// Parsed in the device default zone, not Asia/Seoul.
			return sdfFrom.parse(dateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * fromPattern 형식의 날짜를 toPattern 형식으로 변환해준다.
	 * @param value
	 * @param fromPattern
	 * @param toPattern
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDate(String value, String fromPattern, String toPattern) {
		SimpleDateFormat sdfFrom = new SimpleDateFormat(fromPattern);
		SimpleDateFormat sdfTo = new SimpleDateFormat(toPattern);
		try {
			return sdfTo.format(sdfFrom.parse(value));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns null on a parse failure, so callers must check for null.
		return null;
	}

	/**
	 * Calendar 의 시간을 pattern 형식으로 변환해준다.
	 * @param calendar
	 * @param pattern
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDate(Calendar calendar, String pattern){
		try {
        	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        	return sdf.format(calendar.getTime());
        }catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 변환 날짜
	 * @param date
	 * @return
	 */
	public static String convertChatDate(String date){
		try{
    		// Input shorter than 8 characters throws StringIndexOutOfBoundsException, which is
    		// caught below and turned into "".
    		String current_date = date.substring(0, 8);
    		String check_date = DateUtil.getNowDate().substring(0, 8);
    		if(current_date.equals(check_date)){
    			// Today's timestamps show an AM/PM marker plus the 12-hour time; other days show
    			// only the date.
    			return DateUtil.convertDate(date , DateUtil.DEFAULT_FORMAT, "aa hh:mm");
    		}else{
    			return DateUtil.convertDate(date , DateUtil.DEFAULT_FORMAT, "yyyy년 MM월 dd일");
    		}
    	}catch(StringIndexOutOfBoundsException e){
    		return "";
    	}
	}

	/*
	특정 날짜를 기준으로 1일 이후의 날짜 구하기
     */
	@SuppressLint("SimpleDateFormat")
	public static String getAfterOnMonth(String dateString) {
		String after_date = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

		Date date = null;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		// If the parse failed, date is null and setTime throws here.
		cal.setTime(date);
		cal.add(Calendar.DATE, 1); // 구하고자 하는 1일 이후가 지정됨
		after_date = df.format(cal.getTime());

		return after_date;

	}

	/**
	 * Based on Milliseconds of type long
	 * @param milliSeconds Creation time based on milliseconds
	 * @return yyyy-MM-dd hh:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getMillisecondsToDate(long milliSeconds) {

		// "hh" is a 12-hour clock with no AM/PM marker, so 13:05 and 01:05 print the same.
		String dataFormat = "yyyy-MM-dd hh:mm:ss";
		SimpleDateFormat dateFormat = new SimpleDateFormat(dataFormat);
		return dateFormat.format(new Date(milliSeconds));
	}


}
