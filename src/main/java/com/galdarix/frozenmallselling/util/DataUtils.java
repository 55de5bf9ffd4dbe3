/*
 * Converts between Date and "yyyy-MM-dd HH:mm:ss" text, measures the millisecond gap between two
 * such strings, and formats the Date header of an HTTP response. Each method builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.galdarix.frozenmallselling.util;

import com.umeng.socialize.utils.Log;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

	/**
	 * String转换为Date
	 */
	public static Date stringToDate(String datetimestr) {
		Date date=null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Lenient parsing rolls out-of-range fields over instead of failing, e.g. a time of
			// 24:30:00 becomes 00:30:00 on the next day.
			formater.setLenient(true);
			date = formater.parse(datetimestr);
		} catch (Exception e) {
			// A parse failure is rethrown unchecked with its cause, so this returns a Date or
			// throws, never null.
			throw new IllegalArgumentException(e);
		}
		
		return date;
	}

	/**
	 * Date转换为String
	 */
	public static String dateToString(Date date) {
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sFormat.format(date);
	}



	/**
	 * 计算两个日期的差值
	 * @param start 起始时间
	 * @param end 结束时间
	 * @return 毫秒差值，解析失败时为0
	 */
	public static long dataMillis (String start,String end) {
		long mill = 0;
		try {
			Log.e("时间差", end + ";" + start + ";");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long timeStart = formatter.parse(start).getTime();
			long timeEnd = formatter.parse(end).getTime();
			Log.e("时间差",timeEnd+";"+timeStart+";"+(timeEnd - timeStart));
			// End minus start: an end one minute later gives 60000, and an end before the start
			// gives a negative value.
			mill = timeEnd - timeStart;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mill;
	}

	/**
	 * 获取网络时间，失败时返回null
	 */

	public static String getWebsiteDatetime(String webuUrl,
											String format) {
		try {
			URL url = new URL(webuUrl);
			//生成连接对象
			URLConnection uc = url.openConnection();
			//发出连接
			uc.connect();
			//取得网站日期时间
			long ld = uc.getDate();
			Date date = new Date(ld);
			//按指定格式输出
			SimpleDateFormat sdf = new SimpleDateFormat(format == null ? "yyyy-MM-dd HH:mm:ss" : format, Locale.CHINA);
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
