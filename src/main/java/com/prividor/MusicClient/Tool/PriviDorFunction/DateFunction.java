/*
 * Builds picker values for years, months and days, and answers date questions against one shared
 * static Calendar. getInstance creates a fresh object, reloads that calendar with the current time
 * and fills the arrays through init, so call it before the other methods. Because the calendar is
 * static, every instance sees the time of the latest getInstance call. Months are 1-based in and
 * out and are converted to Calendar's 0-based months inside.
 */
package com.prividor.MusicClient.Tool.PriviDorFunction;

import java.util.Calendar;

/**
 * 日历功能相关方法
 */
public class DateFunction {
    private static Calendar calendar;
    private String[] year;//年
    private String[] month;//月
    private String[] day;//日
    private static DateFunction dateFunction;

    private DateFunction() {
    }

    public static DateFunction getInstance() {
        dateFunction = new DateFunction();
        calendar = Calendar.getInstance();
        dateFunction.init();
        return dateFunction;
    }

    /**
     * 初始化年、月、日
     */
    public void init() {
        int YEAR = calendar.get(Calendar.YEAR);

        // The length covers every year from 1900 through the current year inclusive: for a current
        // year Y there are Y - 1899 entries, index 0 holds Y and the last index holds 1900.
        year = new String[YEAR - 1900 + 1];
        month = new String[12];
        day = new String[31];

        for (int y = YEAR; y >= 1900; y--) {
            year[YEAR - y] = y + "";//从今年倒序到1900年
        }
        for (int m = 0; m < 12; m++) {
            month[m] = (m + 1) + "";
        }
        for (int d = 0; d < 31; d++) {
            day[d] = (d + 1) + "";
        }
    }

    //获得日期
    public String[] getYear() {
        return year;
    }

    public String[] getMonth() {
        return month;
    }

    /**
     * 获得今年的年月日
     * */
    public int getYearNumber() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonthNumber() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDayNumber() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    //获得给定年份的月份，如果不是今年,月份获取全部的,如果是今年,则只获取到当前的月份,day同理
    public int getMonthNumberByYear(int year) {
        // Example: asked for the current year during its fourth month, this returns 4; any other
        // year returns 12.
        return year == calendar.get(Calendar.YEAR) ? calendar.get(Calendar.MONTH) + 1 : 12;
    }

    public int getDayNumberByYearMonth(int year, int month) {
        if (year == calendar.get(Calendar.YEAR)
                && month == calendar.get(Calendar.MONTH) + 1) {
            return calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Cloning leaves the shared calendar untouched. Setting the day to 1 puts the date
            // inside the target month, and rolling back one day then wraps to that month's last
            // day without changing month or year; month 2 of a leap year gives 29.
            Calendar c = (Calendar) calendar.clone();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month - 1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.roll(Calendar.DAY_OF_MONTH, -1);
            return c.get(Calendar.DAY_OF_MONTH);
        }
    }

    public String[] getMonthInThisYear() {
        // Calendar.MONTH is 0-based, so a value of 3 yields the four strings "1" to "4".
        int MONTH = calendar.get(Calendar.MONTH);
        String[] month = new String[MONTH + 1];

        for (int m = 0; m <= MONTH; m++) {
            month[m] = (m + 1) + "";
        }
        return month;
    }

    public String[] getDay(int year, int month) {
        int maxDay_of_thisMonth = getDayNumberByYearMonth(year, month);
        // Replaces the day array that init built.
        day = new String[maxDay_of_thisMonth];
        for (int d = 0; d < maxDay_of_thisMonth; d++) {
            day[d] = (d + 1) + "";
        }
        return day;
    }

    /**
     * 获取年龄
     *
     * @param Year 年份
     * @return 年龄
     */
    public int getAge(int Year) {
        // Only the years are subtracted, so the result ignores whether this year's birthday has
        // passed.
        return getYearNumber() - Year;
    }

    /**
     * 根据时间获取星期同理
     * @param year 年
     * @param month 月
     * @param date 日
     * @return 星期
     */
    public int getWeek(int year, int month, int date) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, date);
        // Uses Calendar numbering, where 1 is Sunday and 7 is Saturday.
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
