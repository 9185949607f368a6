package com.norlerix.smurfsengineer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class showTime {
	public static String showTime(long ctimelong){
		String r="";
		long nowtimelong = System.currentTimeMillis();
		long result = Math.abs(nowtimelong-ctimelong);
		 if(result<1000*60){ 	//60秒
			long seconds = result/1000;
		   	r=seconds+"秒钟前";
		 }else if(result>=1000*60&&result<1000*60*60){ 	//1小时
			long seconds = result/(1000*60);
		   	r=seconds+"分钟前";
		 }else if(result>=1000*60*60&&result<1000*60*60*12){ 	//12小时
			long seconds = result/(1000*60*60);
			r=seconds+"小时前";
		 }else if(result>=1000*60*60*12&&result<1000*60*60*24){ 	//24小时
			 r="1天前";
		 }else{
		   //之后的时间显示具体日期
		   Date data = new Date(ctimelong);
		   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		   r = sdf.format(data);
		 }
	return r;

	}

}
