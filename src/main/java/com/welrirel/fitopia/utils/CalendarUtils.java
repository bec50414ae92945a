/*
 * Date helpers built on Calendar and SimpleDateFormat in the device's default time zone. Day-start
 * timestamps come from getTodayStart, which zeroes the time fields of the current moment; the L
 * methods shift or set fields on it and divide milliseconds by 1000. Week helpers rely on
 * getDayOfWeek's Monday-zero numbering, and the two timestamp readers multiply by 1000 to go back
 * to milliseconds.
 */
package com.welrirel.fitopia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。以L结尾的方法返回秒级时间戳，与服务器的日期值相同。
 * 一周从周一开始。
 */
public class CalendarUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 日期转 yyyy-MM-dd
	 */
	public static String dateToStr(Date date) {
		// SimpleDateFormat holds mutable parse state, so each call builds its own instead of
		// sharing one.
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/**
	 * yyyy-MM-dd（后面可带时间）转日期，格式不对时返回null
	 */
	public static Date strToDate(String str) {
		try {
			// parse(String) reads from the start and ignores trailing text, so a value like
			// yyyy-MM-dd HH:mm gives the start of that day; the format is lenient by default, so
			// out-of-range fields roll over rather than fail.
			return new SimpleDateFormat(DATE_PATTERN).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 是否今天；参数为 yyyy-MM-dd 开头的日期字符串
	 */
	public static boolean isToday(String dateStr) {
		// Null or anything shorter than the ten-character pattern is not today; only the first ten
		// characters are compared with today's formatted date.
		if (dateStr == null || dateStr.length() < DATE_PATTERN.length()) {
			return false;
		}
		return dateStr.substring(0, DATE_PATTERN.length()).equals(dateToStr(new Date()));
	}

	/**
	 * 今天0点的秒级时间戳
	 */
	public static long getNowDateL() {
		return getAfterL(0);
	}

	/**
	 * 今天之后days天（可为负）0点的秒级时间戳
	 */
	public static long getAfterL(int days) {
		Calendar cal = getTodayStart();
		// Calendar.add rolls month and year over as needed, so days of -1 on the first of a month
		// gives the last day of the previous month at 00:00.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 今天hour:minute的秒级时间戳
	 */
	public static long getCalendarL(int hour, int minute) {
		Calendar cal = getTodayStart();
		// Seconds and milliseconds stay zero from getTodayStart; HOUR_OF_DAY takes 0 to 23, so 18
		// and 30 give today at 18:30:00.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		return cal.getTimeInMillis() / 1000;
	}

	/**
	 * 当前年份
	 */
	public static int getDayOfYear() {
		// Reads Calendar.YEAR of the current moment.
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 秒数中的整小时数
	 */
	public static String convertSecondsToHours(int seconds) {
		// Integer division drops the rest: 3725 seconds gives 1.
		return String.valueOf(seconds / 3600);
	}

	/**
	 * 秒数去掉整小时后剩下的分钟数
	 */
	public static String convertSecondsToMins(int seconds) {
		// Remainder after whole hours, then whole minutes: 3725 % 3600 is 125, and 125 / 60 is 2;
		// leftover seconds are dropped.
		return String.valueOf(seconds % 3600 / 60);
	}

	/**
	 * date所在周的周一
	 */
	public static Date getWeekdayOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Steps back by the Monday-zero weekday and keeps the time of day: a Wednesday at 15:00
		// moves back 2 days to Monday 15:00.
		cal.add(Calendar.DAY_OF_MONTH, -getDayOfWeek(date));
		return cal.getTime();
	}

	/**
	 * 本周的周一
	 */
	public static Date getCurrentWeekday() {
		return getWeekdayOfDate(new Date());
	}

	/**
	 * date之后days天的日期
	 */
	public static Date getDateAfterSomeDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/**
	 * date是一周中的第几天，周一为0，周日为6
	 */
	public static int getDayOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5 modulo 7 maps Monday 2 to 0 and
		// Sunday 1 to 6.
		return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/**
	 * 秒级时间戳的月份（1-12）
	 */
	public static int getTimeStampMonth(long timeStamp) {
		Calendar cal = Calendar.getInstance();
		// The input is in seconds, so it is scaled to milliseconds; Calendar counts months from 0,
		// hence the plus one.
		cal.setTimeInMillis(timeStamp * 1000);
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * 秒级时间戳是几号
	 */
	public static int getTimeStampDate(long timeStamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeStamp * 1000);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Current moment with hour, minute, second and millisecond zeroed, which is local midnight
	 * today; each call returns a fresh Calendar that callers may change.
	 */
	private static Calendar getTodayStart() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
