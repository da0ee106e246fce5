package com.prividor.MusicClient.Tool;

import java.util.Calendar;

/**
 * 当前日期
 * The date is read once and kept until refresh() reads it again, so a screen compares against
 * one fixed day.
 */
public class Time {
	private static Time instance;

	private int year;
	private int month;// 1-12
	private int day;

	private Time() {
		refresh();
	}

	public static synchronized Time getInstance() {
		if (instance == null) {
			instance = new Time();
		}
		return instance;
	}

	/**
	 * 重新读取当前日期
	 */
	public void refresh() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
