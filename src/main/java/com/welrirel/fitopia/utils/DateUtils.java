/*
 * Static helpers that turn timestamps or date strings into display text or day starts, each
 * building a fresh SimpleDateFormat per call in the default locale and time zone. Most timestamp
 * inputs are seconds since the epoch and are multiplied by 1000 before use.
 */
package com.welrirel.fitopia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String transformDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sf2 = new SimpleDateFormat("MM-dd");
        String b = "";
        try {
            // A string that does not match the input pattern leaves the result as the empty
            // string.
            Date date = sf.parse(time);
            b = sf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return b;
    }
    
    public static String transformDate2(String time) {
    	// The text holds seconds; non-numeric text throws NumberFormatException before the try
    	// block is reached.
    	long l = Long.parseLong(time)*1000;
        Date date = new Date(l);
        SimpleDateFormat sf2 = new SimpleDateFormat("MM/dd");
        String b = "";
        try {
            b = sf2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }
    
    public static String normalDate(long birth){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    	Date d1 = new Date(birth*1000);
    	return sdf.format(d1);
    }
    
    public static long get00Date(long ms){
    	// Values up to 10000000000 count as seconds and are scaled to milliseconds, so 1700000000
    	// becomes 1700000000000; larger values are taken as milliseconds already.
    	if(ms<10000000001l){
    		ms *= 1000;
    	}
    	Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(ms);
    	// Sets the hour, minute, second and millisecond to the start of the day in the device's
    	// default time zone.
    	cal.set(Calendar.HOUR_OF_DAY, 0);
    	cal.set(Calendar.MINUTE, 0);
    	cal.set(Calendar.SECOND, 0);
    	cal.set(Calendar.MILLISECOND, 0);
    	return cal.getTimeInMillis();
    } 
    
    /**
     * 获取当前时间,yyyy-MM-dd hh:mm
     */
    public static String GetNowDate() {
        //get now time
        SimpleDateFormat formatter   =   new SimpleDateFormat("yyyy-MM-dd hh:mm");
        return formatter.format(new Date());
    }
    
    /**
     * 获取当前时间,HH:mm
     */
    public static String GetNowHour() {
        //get now time
        SimpleDateFormat formatter   =   new SimpleDateFormat("HH:mm");
        return formatter.format(new Date());
    }
    
    /**
     * 转换日期格式
     */
    public static String GetRunFormat(long l_date) {
    	// The input is in seconds.
    	Date date = new Date(l_date * 1000);
    	SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日, HH:mm");
    	return sdf.format(date); 
    }
}
