/*
 * Turns an epoch-millisecond time into a Chinese relative label from its absolute distance to now,
 * so future times get the same labels. It gives seconds below a minute, minutes below an hour,
 * hours below 12 hours, 1天前 below 24 hours, and otherwise the full yyyy-MM-dd HH:mm date.
 */
package com.norlerix.smurfsengineer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class showTime {
	public static String showTime(long ctimelong){
		String text="";
		long nowtimelong = System.currentTimeMillis();
		long elapsed = Math.abs(nowtimelong-ctimelong);
		 if(elapsed<1000*60){ 	//60秒
			long seconds = elapsed/1000;
		   	text=seconds+"秒钟前";
		 }else if(elapsed>=1000*60&&elapsed<1000*60*60){ 	//1小时
			// Integer division truncates: 119 seconds gives 119000/60000 = 1, so the label is
			// 1分钟前.
			long minutes = elapsed/(1000*60);
		   	text=minutes+"分钟前";
		 }else if(elapsed>=1000*60*60&&elapsed<1000*60*60*12){ 	//12小时
			long hours = elapsed/(1000*60*60);
			text=hours+"小时前";
		 }else if(elapsed>=1000*60*60*12&&elapsed<1000*60*60*24){ 	//24小时
			 text="1天前";
		 }else{
		   //之后的时间显示具体日期
		   Date data = new Date(ctimelong);
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		   text = sdf.format(data);
		 }
	return text;

	}

}
