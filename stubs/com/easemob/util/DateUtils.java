// Stand-in for the chat SDK's date helper: message time headers.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
	// messages closer than this share one time header
	private static final long CLOSE_ENOUGH = 30 * 1000;

	public static boolean isCloseEnough(long time1, long time2)
	{
		return Math.abs(time1 - time2) < CLOSE_ENOUGH;
	}

	/**
	 * "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else with the year.
	 */
	public static String getTimestampString(Date date)
	{
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String pattern;
		if (sameDay(then, today))
			pattern = "HH:mm";
		else if (sameDay(then, yesterday))
			pattern = "昨天 HH:mm";
		else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR))
			pattern = "M月d日 HH:mm";
		else
			pattern = "yyyy年M月d日 HH:mm";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar day1, Calendar day2)
	{
		return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR) && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
	}
}
