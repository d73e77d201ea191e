/*
 * Formats millisecond timestamps and durations into display strings in the default time zone, and
 * fills date views for a timeline. Each formatter creates its own SimpleDateFormat or Calendar on
 * every call, so the methods share no formatter state. The chat, relative and view-binding methods
 * compare the timestamp with the current time and take the first matching bucket, working outward
 * from today to other years; changing the order of the checks changes which label wins. The
 * Calendar helpers used by bindDateViews shift the caller's Calendar for a moment and shift it
 * back before returning.
 */
package com.tordania.android.util;

import android.text.format.DateUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    ///将时间戳转换为年-月-日
    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        return sdf.format(date);
    }

    ///将时间戳转换为年-月-日 时:分
    public static String formatDateTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        return sdf.format(date);
    }

    ///智能显示日期
    public static String formatSmartTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        String result = "";
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(timestamp);

        String format = "yyyy-MM-dd HH:mm";
        // Today is detected by equal year and equal day of year. Within the current year, a
        // timestamp from yesterday gives "MM-dd HH:mm"; one from last year gives the full
        // "yyyy-MM-dd HH:mm".
        if (calendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.DAY_OF_YEAR) - dateCalendar.get(Calendar.DAY_OF_YEAR) == 0) {
                format = "HH:mm";
            } else {
                format = "MM-dd HH:mm";
            }
        }else {
            format = "yyyy-MM-dd HH:mm";
        }

        String date = new SimpleDateFormat(format, Locale.getDefault()).format(dateCalendar.getTime());
        result = date;
        return result;
    }

    ///时间差
    public static String formatDuration(long beforeTimeStamp, long endTimeStamp) {
        String timeStr = "";
        // diff is split into whole days, then the remaining hours, minutes and seconds. Each
        // smaller unit is found by subtracting the larger units already taken.
        long diff = endTimeStamp - beforeTimeStamp;
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60) - days * 24);
        long minutes = ((diff / (1000 * 60)) - days * 24 * 60 - hours * 60);
        String minStr = minutes + "";
        // Minutes and seconds are padded to two digits, but hours and days are not. For example, a
        // diff of 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds, which prints as
        // "1:02:05".
        if (minutes <= 9) {
            minStr = "0" + minStr;
        }
        long seconds = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
        String secondsStr = seconds + "";
        if (seconds <= 9) {
            secondsStr = "0" + secondsStr;
        }
        if (days > 0) {
            timeStr = days + ":" + hours + ":" + minStr + ":" + secondsStr;
        } else if (hours > 0) {
            timeStr = hours + ":" + minStr + ":" + secondsStr;
        } else if (minutes > 0) {
            timeStr =  minStr + ":" + secondsStr;
        } else {
            // Under one minute the result is "00:" plus the seconds, e.g. 7,000 ms gives "00:07".
            timeStr = "00:" + secondsStr;
        }
        return timeStr;
    }

    /**
     * The argument is treated as a length of time in milliseconds, not as a point in time. Only
     * the largest non-zero unit is shown, rounded down. For example, 90,000,000 ms gives 90,000
     * seconds, 1,500 minutes, 25 hours and 1 day, so the result is "1 天". Anything under an hour
     * is reported in minutes, including "0 分钟".
     */
    public static String formatElapsedTime(long beforeTimeStamp) {
        long diff = beforeTimeStamp;
        long ms = diff / 1000;
        long mins = ms / 60;
        long hours = mins / 60;
        long days = hours / 24;
        if(days > 0){
            // mins / 60 / 24 equals days here; ms is reused to hold that value.
            ms = mins / 60 / 24;
            return ms + " 天";
        }else if(hours > 0){
            return hours + " 小时";
        }else{
            return mins + " 分钟";
        }
    }

    public static String formatChatTime(long timestamp) {
        Date date = new Date(timestamp);
        // These formatters use the default locale, so the weekday name from "EEEE" follows the
        // device language.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        SimpleDateFormat yesterdayFormatter = new SimpleDateFormat("昨天 HH:mm");
        SimpleDateFormat weekFormatter = new SimpleDateFormat("EEEE");
        SimpleDateFormat monthFormatter = new SimpleDateFormat("MM-dd");
        SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy-MM-dd");

        // 获取当前时间
        Date currentDate = new Date();
        // The branches are tested in order. Today and yesterday therefore win over the weekday
        // label, even when those dates also fall inside this week.
        Date yesterday = new Date(currentDate.getTime() - 86400000); // 减去一天的毫秒数

        if (isSameDay(date, currentDate)) {
            // 与现在的时间在同一天内显示为时间，例如 11:11
            return timeFormatter.format(date);
        } else if (isSameDay(date, yesterday)) {
            // 在昨天显示为昨天和时间，例如 昨天 11:11
            return yesterdayFormatter.format(date);
        } else if (isInCurrentWeek(date, currentDate)) {
            // 在本周显示为周几，例如 星期二
            return weekFormatter.format(date);
        } else if (isSameYear(date, currentDate)) {
            // 在本年显示为月-日（MM-dd），例如 11-11
            return monthFormatter.format(date);
        } else {
            // 在其他年显示为年-月-日（yyyy-MM-dd）
            return yearFormatter.format(date);
        }
    }

    // 比较两个日期是否为同一天
    private static boolean isSameDay(Date date1, Date date2) {
        // Two dates match when their formatted year, month and day strings are equal in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date1).equals(sdf.format(date2));
    }

    public static boolean isSameDayMillis(long timestamp1,long timestamp2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date1 = new Date(timestamp1);
        Date date2 = new Date(timestamp2);
        return sdf.format(date1).equals(sdf.format(date2));
    }

    // 检查日期是否在当前周内
    private static boolean isInCurrentWeek(Date date, Date referenceDate) {
        // For a reference time of Wednesday 10:00 (index 3), the week start is the previous Sunday
        // at 10:00. Any date strictly after that counts as this week.
        Date startOfWeek = getStartOfWeek(referenceDate);
        return date.after(startOfWeek);
    }

    // 比较两个日期是否在同一年
    private static boolean isSameYear(Date date1, Date date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date1).equals(sdf.format(date2));
    }

    // 本周起点：给定时间往前推星期序号对应的天数
    private static Date getStartOfWeek(Date date) {
        // The product is computed in int. For indexes up to 7 it reaches at most 604,800,000,
        // which fits in the int range.
        long startOfWeekMillis = date.getTime() - getDayOfWeekIndex(date) * 24 * 60 * 60 * 1000;
        return new Date(startOfWeekMillis);
    }

    // 获取日期是一周中的第几天，星期一返回 1，星期二返回 2，依此类推
    private static int getDayOfWeekIndex(Date date) {
        // The "u" pattern prints the ISO day number: 1 for Monday through 7 for Sunday.
        SimpleDateFormat sdf = new SimpleDateFormat("u");
        try {
            return Integer.parseInt(sdf.format(date));
        } catch (NumberFormatException e) {
            return -1; // 处理解析错误
        }
    }


    public static String formatRelativeTime(long timestamp) {
        long currentTimeMillis = System.currentTimeMillis();
        // A timestamp in the future makes the difference negative, which falls into the first
        // branch and shows "刚刚".
        long timeDifference = currentTimeMillis - timestamp;

        if (timeDifference < DateUtils.MINUTE_IN_MILLIS) {
            return "刚刚";
        } else if (timeDifference < DateUtils.HOUR_IN_MILLIS) {
            long minutesAgo = timeDifference / DateUtils.MINUTE_IN_MILLIS;
            return minutesAgo + "分钟前";
        } else if (timeDifference < DateUtils.DAY_IN_MILLIS) {
            long hoursAgo = timeDifference / DateUtils.HOUR_IN_MILLIS;
            return hoursAgo + "小时前";
        } else if (timeDifference < DateUtils.WEEK_IN_MILLIS) {
            long daysAgo = timeDifference / DateUtils.DAY_IN_MILLIS;
            return daysAgo + "天前";
        } else if (timeDifference < 31536000000L) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
            return sdf.format(new Date(timestamp));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(new Date(timestamp));
        }
    }

    /**
     * Sets three views from one timestamp. tvTime always gets HH:mm, while tvDate and tvDay depend
     * on how far the timestamp is from today. Only the first matching check applies. For example,
     * 12 May of this year, in a different month, shows "5月" and "12号".
     */
    public static void bindDateViews(long timestamp, TextView tvDate, TextView tvDay ,TextView tvTime) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar providedCalendar = Calendar.getInstance();
        providedCalendar.setTimeInMillis(timestamp);

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String formattedTime = timeFormat.format(providedCalendar.getTime());
        tvTime.setText(formattedTime);

        int year = providedCalendar.get(Calendar.YEAR);
        int month = providedCalendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = providedCalendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = providedCalendar.get(Calendar.DAY_OF_WEEK);

        String[] daysOfWeek = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 indexes the array,
        // whose first entry is Sunday.
        String dayOfWeekInString = daysOfWeek[dayOfWeek - 1];

        if (isSameCalendarDay(currentCalendar, providedCalendar)) {
            tvDate.setText(dayOfMonth + "");
            tvDay.setText("今天");
        } else if (isYesterday(currentCalendar, providedCalendar)) {
            tvDate.setText(dayOfMonth + "");
            tvDay.setText("昨天");
        } else if (isDayBeforeYesterday(currentCalendar, providedCalendar)) {
            tvDate.setText(dayOfMonth + "");
            tvDay.setText("前天");
        } else if (isSameWeek(currentCalendar, providedCalendar)) {
            tvDate.setText(dayOfMonth + "");
            tvDay.setText(dayOfWeekInString+"");
        } else if (isSameMonth(currentCalendar, providedCalendar)) {
            tvDate.setText(dayOfMonth + "");
            tvDay.setText(dayOfWeekInString+"");
        } else if (isSameCalendarYear(currentCalendar, providedCalendar)) {
            tvDate.setText(month + "月");
            tvDay.setText(dayOfMonth + "号");
        } else {
            tvDate.setText(year + "年" + month + "月");
            tvDay.setText(dayOfMonth + "号");
        }
    }


    private static boolean isSameCalendarDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Moves the shared current Calendar back one day to compare, then moves it forward again.
     * Without that restore, every later check in bindDateViews would be off by a day.
     */
    private static boolean isYesterday(Calendar currentCalendar, Calendar providedCalendar) {
        currentCalendar.add(Calendar.DATE, -1);
        boolean isYesterday = isSameCalendarDay(currentCalendar, providedCalendar);
        currentCalendar.add(Calendar.DATE, 1); // Restore the current date
        return isYesterday;
    }

    /**
     * Uses the same shift-and-restore pattern with two days, so the subtraction and the restore
     * must stay paired.
     */
    private static boolean isDayBeforeYesterday(Calendar currentCalendar, Calendar providedCalendar) {
        currentCalendar.add(Calendar.DATE, -2);
        boolean isDayBeforeYesterday = isSameCalendarDay(currentCalendar, providedCalendar);
        currentCalendar.add(Calendar.DATE, 2); // Restore the current date
        return isDayBeforeYesterday;
    }

    private static boolean isSameWeek(Calendar currentCalendar, Calendar providedCalendar) {
        return currentCalendar.get(Calendar.WEEK_OF_YEAR) == providedCalendar.get(Calendar.WEEK_OF_YEAR) &&
                currentCalendar.get(Calendar.YEAR) == providedCalendar.get(Calendar.YEAR);
    }

    private static boolean isSameMonth(Calendar currentCalendar, Calendar providedCalendar) {
        return currentCalendar.get(Calendar.YEAR) == providedCalendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.MONTH) == providedCalendar.get(Calendar.MONTH);
    }

    private static boolean isSameCalendarYear(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

}
