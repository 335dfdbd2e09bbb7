/*
 * Converts between date strings, Date objects and millisecond values with SimpleDateFormat,
 * defaulting to the device time zone. It also builds short labels for recent times. The label
 * methods parse through formatByStr2Date and rank the result with getDays, which counts calendar
 * days from today. Failures yield an empty string, except that formatByStr2Str returns its input
 * on a parse error.
 */
package com.belnera.component.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.belnera.component.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description：时间辅助类
 */
public class DateUtils {

    public static final String DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_2 = "yyyy-MM-dd HH:mm";

    public static final String DATE_FORMAT_3 = "yyyy-MM-dd";

    public static final String DATE_FORMAT_4 = "yyyy年MM月dd日";

    /**
     * 一种格式字符串转换为另一种格式字符串   注意在同一个时区
     *
     * @param dateStr   日期字符串
     * @param oldFormat 字符串坐标
     * @param newFormat 输出的日期坐标
     * @return 返回一种格式的字符串
     */
    public static String formatByStr2Str(String dateStr, String oldFormat, String newFormat) {
        // Uses the zone from getDefaultTimeZone, which is the device's default zone.
        return formatByStr2Str(dateStr, oldFormat, newFormat, getDefaultTimeZone());
    }

    /**
     * 一种格式字符串转换为另一种格式字符串   不在同一个时区
     *
     * @param dateStr   日期字符串
     * @param oldFormat 字符串坐标
     * @param newFormat 输出的日期坐标
     * @return 返回一种格式的字符串
     */
    public static String formatByStr2Str(String dateStr, String oldFormat, String newFormat, TimeZone timeZone) {
        // Null or empty input gives an empty string before any parsing.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(oldFormat, Locale.getDefault());
            if (timeZone != null) {
                dateFormat.setTimeZone(timeZone);
            }
            //先转date
            Date date = dateFormat.parse(dateStr);
            //在转string
            dateFormat = new SimpleDateFormat(newFormat, Locale.getDefault());
            // The output formatter is new and keeps the device default zone. With a timeZone
            // argument, the time is therefore shifted from that zone into the device zone.
            return dateFormat.format(date);
        } catch (ParseException e) {
            // Only ParseException is caught; an invalid pattern throws IllegalArgumentException
            // out of this method.
            e.printStackTrace();
            //返回之前值
            return dateStr;
        }
    }

    /**
     * 格式化 毫秒数转成str
     *
     * @return
     */
    public static String formatByMilliseconds2Str(long milliseconds, String format) {
        return formatByMilliseconds2Str(milliseconds, format, getDefaultTimeZone());
    }

    /**
     * 格式化 毫秒数转成str
     *
     * @return
     */
    public static String formatByMilliseconds2Str(long milliseconds, String format, TimeZone timeZone) {
        try {
            SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
            if (timeZone != null) {
                formater.setTimeZone(timeZone);
            }
            return formater.format(new Date(milliseconds));
        } catch (Exception e) {
            // Any exception, including one from an invalid pattern, is printed and turned into an
            // empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回格式化的时间
     *
     * @param dateStr 日期字符串
     * @param format  字符串坐标
     * @return
     */
    public static Date formatByStr2Date(String dateStr, String format) {
        return formatByStr2Date(dateStr, format, getDefaultTimeZone());
    }

    /**
     * 返回格式化的时间
     *
     * @param dateStr 日期字符串
     * @param format  字符串坐标
     * @return
     */
    public static Date formatByStr2Date(String dateStr, String format, TimeZone timeZone) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            if (timeZone != null) {
                dateFormat.setTimeZone(timeZone);
            }
            // Text after a parsable start is ignored; a start that can't be parsed yields null.
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 由一种格式字符串转换成毫秒数字符串
     *
     * @param dateStr
     * @param format
     * @return
     */
    public static String formatByStr2Mil(String dateStr, String format) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        Date date = formatByStr2Date(dateStr, format);
        // For example, a parse failure gives an empty string instead of a number.
        return date == null ? "" : String.valueOf(date.getTime());
    }

    /**
     * 获取易读时间  主要用于聊天
     *
     * @param date
     * @param format
     * @return
     */
    public static String friendlyTime(String date, String format) {
        return friendlyTime(date, format, getDefaultTimeZone());
    }

    /**
     * 获取易读时间  主要用于聊天
     *
     * @param date
     * @param format
     * @return
     */
    public static String friendlyTime(String date, String format, TimeZone timeZone) {

        try {
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(format)) {
                //将字符串转为date
                Date pasTime = formatByStr2Date(date, format, timeZone);
                // An unparsable date gives an empty string rather than a label.
                if (pasTime == null) {
                    return "";
                }
                // days is 0 for today and negative for past calendar days.
                int days = getDays(pasTime);
                //当天
                if (days == 0) {
                    //判断系统是24小时 还是 12小时
                    boolean is24Hour = DateFormat.is24HourFormat(BaseApplication.getInstance());
                    // The pattern letter a adds the AM/PM marker for the 12-hour clock.
                    String hourFormat = is24Hour ? "HH:mm" : "a h:mm";

                    return new SimpleDateFormat(hourFormat, Locale.getDefault()).format(pasTime);

                }
                //昨天
                else if (days == -1) {
                    return "昨天";
                }
                //一周内
                else if (days > -7) {
                    // Covers two to six days ago; positive values, meaning future dates, also land
                    // here and show a weekday name.
                    return new SimpleDateFormat("EEEE", Locale.getDefault()).format(pasTime);
                }
                //其他 按以下格式显示
                else {
                    // Reached only at seven or more days ago.
                    return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(pasTime);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any exception, such as one from an invalid pattern, gives an empty string.
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 消息界面消息时间显示
     *
     * @param date
     * @param format
     * @param timeZone
     * @return
     */
    public static String msgInfoTime(String date, String format, TimeZone timeZone) {
        try {
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(format)) {
                //将字符串转为date
                Date pasTime = formatByStr2Date(date, format, timeZone);
                if (pasTime == null) {
                    return "";
                }
                // Uses the same day ranking as friendlyTime, but always with 24-hour time, which
                // is also appended to the yesterday and weekday labels.
                int days = getDays(pasTime);
                //当天
                if (days == 0) {
                    return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(pasTime);
                }
                //昨天
                else if (days == -1) {
                    return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(pasTime);
                }
                //一周内
                else if (days > -7) {
                    return new SimpleDateFormat("EEEE HH:mm", Locale.getDefault()).format(pasTime);
                }
                //其他 按以下格式显示
                else {
                    return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(pasTime);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Like msgInfoTime, but labels only today and yesterday, with no weekday range.
     */
    public static String friendlyDateTime(String date, String format, TimeZone timeZone) {
        try {
            if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(format)) {
                //将字符串转为date
                Date pasTime = formatByStr2Date(date, format, timeZone);
                if (pasTime == null) {
                    return "";
                }
                int days = getDays(pasTime);
                //当天
                if (days == 0) {
                    // Non-ASCII characters are not pattern letters, so the Chinese prefix is
                    // copied into the output as literal text.
                    return new SimpleDateFormat("今天 HH:mm", Locale.getDefault()).format(pasTime);
                }
                //昨天
                else if (days == -1) {
                    return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(pasTime);
                }
                // 其他
                else {
                    // Every other day, past or future, shows the full date and time.
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(pasTime);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取与今天相差的天数（按日历日计算，可跨年份）
     *
     * @param date 日期
     * @return 相差天数
     */
    private static int getDays(Date date) throws ParseException {

        Calendar pre = Calendar.getInstance();

        Date predate = new Date(System.currentTimeMillis());

        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();

        cal.setTime(date);

        // Starts from the difference in day of year; the time of day plays no part.
        int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                - pre.get(Calendar.DAY_OF_YEAR);

        // For each year the date lies behind, subtract that year's length. For example, if today
        // is day 2 and the date is day 365 of a 365-day previous year, 365 - 2 = 363, and
        // subtracting 365 gives -2.
        while (cal.get(Calendar.YEAR) < pre.get(Calendar.YEAR)) {
            diffDay -= cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            cal.add(Calendar.YEAR, 1);
        }
        // In the same way, when the date lies in a later year, add the length of each year from
        // today's year up to the date's year.
        while (cal.get(Calendar.YEAR) > pre.get(Calendar.YEAR)) {
            diffDay += pre.getActualMaximum(Calendar.DAY_OF_YEAR);
            pre.add(Calendar.YEAR, 1);
        }

        return diffDay;
    }

    /**
     * 获取当前时区
     *
     * @return
     */
    public static TimeZone getDefaultTimeZone() {
        // Read on each call rather than stored.
        return TimeZone.getDefault();
    }

    /**
     * 获取月份天数
     *
     * @return
     */
    public static int getDaysOfMonth(String data) throws ParseException {
        // Uses no explicit locale or zone; text that doesn't start with a year and month throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(data));
        // For example, a February in a leap year gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

}
