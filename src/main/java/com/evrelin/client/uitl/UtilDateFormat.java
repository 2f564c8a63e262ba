/*
 * Turns Unix timestamps and media durations into display strings, and counts whole days from now
 * until a given date-time. Each method builds its own Calendar and SimpleDateFormat in the
 * device's default time zone, so calls share no formatter state.
 */
package com.evrelin.client.uitl;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//时间戳转换  
public  class UtilDateFormat {  
	//转换时间格式  
	//转换后的格式：xxxx年xx月xx日 xx:xx:xx
	public static String transformToTime2(long t){  		   
		Calendar calendar= Calendar.getInstance();
		calendar.setTimeInMillis(t);
	    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");  
	    return sdf2.format(calendar.getTime()).toString();  
	} 
	
	//转换时间格式（秒级时间戳）  
	//转换后的格式：xxxx年xx月xx日 xx:xx:xx
	public static String transformToTime(long t){  
	    Calendar calendar= Calendar.getInstance();
	    // Appending "000" to the seconds' decimal text multiplies by 1000, so 1600000000 becomes
	    // 1600000000000 milliseconds.
	    calendar.setTimeInMillis(Long.parseLong(t+"000"));
	    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");  
	    return sdf2.format(calendar.getTime()).toString();  
	} 
		//转换时间格式  
		//转换后的格式：xxxx年xx月xx日
		public static String transformToTime1(String t){  
		    Calendar calendar= Calendar.getInstance();
		    // A non-numeric t makes parseLong throw NumberFormatException, which is not caught
		    // here.
		    calendar.setTimeInMillis(Long.parseLong(t+"000"));
		    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年MM月dd日");  
		    return sdf2.format(calendar.getTime()).toString();  
		} 
	
	//转换时间格式  
	//转换后的格式：yyyy.MM.dd
	public static String transformToTime2(String t){  
	    Calendar calendar= Calendar.getInstance();
	    calendar.setTimeInMillis(Long.parseLong(t+"000"));
	    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy.MM.dd");  
	    return sdf2.format(calendar.getTime()).toString();  
	}
	
	/**
	 * 获取媒体时长
	 * @param time 媒体文件的毫秒数
	 * @return 格式为 mm:ss 的时长
	 */
	 public static String transformToTimeStr(int time){
		 int second = time/1000;
		 int min =second/60;			
		 int hour =min/60;
		 // Hours are left out of the result, so 3725000 ms gives 62 minutes and is shown as 02:05.
		 min=min%60;
		 second=second%60;
		 return String.format("%02d:%02d", min,second);
	 }
	 /**
	  * 获取媒体时长(秒数)
	  * @param time 媒体文件的秒数
	  * @return 格式为 HH:mm:ss 的时长
	  */
	 public static String transformToTimeSECStr(int time){
		 int min =time/60;			
		 int hour =min/60;
		 min=min%60;
		 // For 3725 seconds this yields 01:02:05, and hours are not wrapped at 24.
		 int second=time%60;
		 return String.format("%02d:%02d:%02d",hour, min,second);
	 }
	 
	 /**
	  * 计算距离指定时间的天数，解析失败时返回 999
	  * @param dateStop 格式为 yyyy-MM-dd HH:mm:ss 的时间
	  * @return 相差的天数
	  */
	 //天数相减  
	 @SuppressLint("SimpleDateFormat")
	public static long transformToDiffDays(String dateStop){
	     SimpleDateFormat format  = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	     Date d1 = new Date();   
	     // Stays 999 when parsing throws, which is the value callers get for text that does not
	     // match the pattern.
	     long diffDays=999;
	     try {
	    	Date d2 = format.parse(dateStop);
	    	// Dividing by a day's milliseconds truncates toward zero, so 36 hours ahead gives 1
	    	// and past times give negative counts.
	    	diffDays = (d2.getTime()-d1.getTime())/(24*60*60*1000);    	
		} catch (Exception e) {
			e.printStackTrace();
		}    
	     return diffDays;
	 }
}
