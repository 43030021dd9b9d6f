/*
 * Converts between epoch-second strings and formatted date text using SimpleDateFormat in the
 * default time zone.
 */
package com.drametia.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataFormatUtils {

	
	
	 /**
	 * 时间戳转换成日期格式字符串
	 * @param seconds 精确到秒的字符串
	 * @param format 日期格式，为空时使用 yyyy-MM-dd HH:mm:ss
	 */
	public static String timeStamp2Date(String seconds,String format) {
	   if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
	      return "";
	   }
	   if(format == null || format.isEmpty()){
	      format = "yyyy-MM-dd HH:mm:ss";
	   }
	   SimpleDateFormat sdf = new SimpleDateFormat(format);
	   // Appending "000" turns seconds into milliseconds as text, e.g. "5" becomes 5000 ms; a
	   // non-numeric value throws NumberFormatException.
	   return sdf.format(new Date(Long.valueOf(seconds+"000")));
	}
	
	/**
   	 * 日期格式字符串转换成时间戳（秒），失败时返回空字符串
   	 * @param date_str 字符串日期
   	 * @param format 如：yyyy-MM-dd HH:mm:ss
   	 */
   	public static String date2TimeStamp(String date_str,String format){
   	    try {
   	        SimpleDateFormat sdf = new SimpleDateFormat(format);
   	        // Milliseconds are divided by 1000 with truncation; a null or invalid pattern or
   	        // unparseable text ends in the empty-string return below.
   	        return String.valueOf(sdf.parse(date_str).getTime()/1000);
   	    } catch (Exception e) { 
   	        e.printStackTrace();
   	    }
   	    return "";
   	}
}
