/*
 * Turns timestamps into short chat labels whose detail shrinks with distance from today: a time
 * alone for today, a fixed "yesterday" label, then a weekday within six days, then month and day,
 * then the year. stampToDate_ takes millisecond strings and adds a clock time, using get24HourMode
 * and getPeroidText to choose between 24-hour output and a 12-hour time with a morning/afternoon
 * label. stampToDate_msg takes "yyyy-MM-dd HH:mm:ss" text and gives only a date-level label past
 * today. Both rely on compareTime and compareTime_, which compare formatted strings against a day
 * boundary. All formatters use the default locale and time zone.
 */
package com.belnera.im.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnera.im.control.base.initmanager.InitIMManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Builds the label for stamp s, given the earlier stamp l; both are epoch-millisecond strings,
     * and createrFlag forces a label even when the two are close together.
     */
    public static String stampToDate_(String s, String l, boolean createrFlag) {
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d H:m");
            SimpleDateFormat smpdate = new SimpleDateFormat("H:mm");
            SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy年M月d H:m");
            SimpleDateFormat weekDateFormat = new SimpleDateFormat("E H:m");
            SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s");

            SimpleDateFormat monthDateFormat = new SimpleDateFormat("M月d");
            SimpleDateFormat timeDateFormat = new SimpleDateFormat("E");
            SimpleDateFormat yearMonthDateFormat = new SimpleDateFormat("yyyy年M月d");

            SimpleDateFormat smpdateA = new SimpleDateFormat("h:mm");

            // new Long parses decimal milliseconds, so null or non-numeric text throws
            // NumberFormatException; the catch below then returns "".
            long lt = new Long(s);
            long lf = new Long(l);
            long nows = new Long(String.valueOf(System.currentTimeMillis()));
            Date date = new Date(lt);
            Date dateFirst = new Date(lf);

            Date now = new Date(nows);

            // Less than five minutes apart: no time label unless forced
            if (Math.abs(date.getTime() - dateFirst.getTime()) / (1000 * 60) < 5 && !createrFlag) {
                // Integer division truncates, so a gap of 299,999 ms counts as 4 minutes and lands
                // here, while exactly 300,000 ms gives 5 and falls through; Math.abs makes the
                // order of s and l irrelevant.
                res = "";
                return res;

            }

            // Today means the same day-of-month, month and year in the default time zone, so only
            // "H:mm" is shown, or the period label plus "h:mm" in 12-hour mode.
            if (date.getDate() == now.getDate() && date.getMonth() == now.getMonth() && date.getYear() == now.getYear()) {
                if (get24HourMode(InitIMManager.getInstance().getContext())) {
                    res = smpdate.format(date);
                } else {
                    res = getPeroidText(date) + " " + smpdateA.format(date);
                }
            } else {
                // Year and month match but the day differs, so the string comparison below is
                // decided by the zero-padded day alone; a result above zero means a later day than
                // today.
                if (date.getDate() != now.getDate() && date.getMonth() == now.getMonth() && date.getYear() == now.getYear()) {
                    if (longDateFormat.format(date).compareTo(longDateFormat.format(now)) > 0) {
                        if (compareTime_(date, 6)) {
                            if (get24HourMode(InitIMManager.getInstance().getContext())) {
                                res = timeDateFormat.format(date) + " " + smpdate.format(date);
                            } else {
                                res = timeDateFormat.format(date) + " " + getPeroidText(date) + " " + smpdateA.format(date);
                            }
                        } else {
                            if (get24HourMode(InitIMManager.getInstance().getContext())) {
                                res = monthDateFormat.format(date) + " " + smpdate.format(date);
                            } else {
                                res = monthDateFormat.format(date) + " " + getPeroidText(date) + " " + smpdateA.format(date);
                            }
                        }
                    } else {
                        // Past days in this month: from midnight yesterday on gets the yesterday
                        // label, up to six days back the weekday, older ones the month and day. A
                        // stamp from the last day of the previous month, seen on the 1st, skips
                        // this branch and gets month and day instead.
                        if (compareTime(date, 0, 1)) {
                            if (get24HourMode(InitIMManager.getInstance().getContext())) {
                                res = "昨天 " + smpdate.format(date);
                            } else {
                                res = "昨天 " + getPeroidText(date) + " " + smpdateA.format(date);
                            }
                        } else if (!compareTime(date, 0, 1) && compareTime(date, 0, 6)) {
                            if (get24HourMode(InitIMManager.getInstance().getContext())) {
                                res = timeDateFormat.format(date) + " " + smpdate.format(date);
                            } else {
                                res = timeDateFormat.format(date) + " " + getPeroidText(date) + " " + smpdateA.format(date);
                            }
                        } else {
                            if (get24HourMode(InitIMManager.getInstance().getContext())) {
                                res = monthDateFormat.format(date) + " " + smpdate.format(date);
                            } else {
                                res = monthDateFormat.format(date) + " " + getPeroidText(date) + " " + smpdateA.format(date);
                            }
                        }

                    }

                } else if (date.getMonth() != now.getMonth() && date.getYear() == now.getYear()) {

                    // Another month of this year never gets the weekday or yesterday shortcut.
                    if (get24HourMode(InitIMManager.getInstance().getContext())) {
                        res = monthDateFormat.format(date) + " " + smpdate.format(date);
                    } else {
                        res = monthDateFormat.format(date) + " " + getPeroidText(date) + " " + smpdateA.format(date);
                    }
                } else if (date.getYear() != now.getYear()) {

                    if (get24HourMode(InitIMManager.getInstance().getContext())) {
                        res = yearMonthDateFormat.format(date) + " " + smpdate.format(date);
                    } else {
                        res = yearMonthDateFormat.format(date) + " " + getPeroidText(date) + " " + smpdateA.format(date);
                    }
                } else {
                    res = "";
                }
            }


        } catch (Exception e) {
            // Any exception, including one from the context or settings lookup, leaves res as "",
            // because each assignment happens only after the calls that can throw.
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Applies the same day-distance rules as stampToDate_, but parses s as "yyyy-MM-dd HH:mm:ss"
     * text, skips the gap check and shows a time only for today; unparseable text throws
     * ParseException, which is caught so "" is returned.
     */
    public static String stampToDate_msg(String s) {
        String res = "";
        try {
            SimpleDateFormat smpdate = new SimpleDateFormat("H:mm");
            SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat timeDateFormat = new SimpleDateFormat("E");
            SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy.M.d");

            long nows = new Long(String.valueOf(System.currentTimeMillis()));
            Date date = longDateFormat.parse(s);
            Date now = new Date(nows);

            if (date.getDate() == now.getDate() && date.getMonth() == now.getMonth() && date.getYear() == now.getYear()) {
                res = smpdate.format(date);
            } else {
                if (date.getDate() != now.getDate() && date.getMonth() == now.getMonth() && date.getYear() == now.getYear()) {
                    if (longDateFormat.format(date).compareTo(longDateFormat.format(now)) > 0) {
                        if (compareTime_(date, 6)) {
                            res = timeDateFormat.format(date);
                        } else {
                            // Future days beyond six, like older days, use the dotted form, which
                            // always includes the year.
                            res = yearDateFormat.format(date);
                        }
                    } else {
                        if (compareTime(date, 0, 1)) {
                            res = "昨天";
                        } else if (!compareTime(date, 0, 1) && compareTime(date, 0, 6)) {
                            res = timeDateFormat.format(date);
                        } else {
                            res = yearDateFormat.format(date);
                        }

                    }

                } else if (date.getMonth() != now.getMonth() && date.getYear() == now.getYear()) {
                    res = yearDateFormat.format(date);
                } else if (date.getYear() != now.getYear()) {
                    res = yearDateFormat.format(date);
                } else {
                    res = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    // True if d is at or after the start of the day "end" days ago
    private static boolean compareTime(Date d, int star, int end) {
        Date returnDate = null;
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.add(calendar.DATE, -end);
        returnDate = calendar.getTime();
        // The zeros in this pattern are literal text, so the limit is midnight of the shifted day;
        // with end = 1 on the 10th the limit is the 9th at 00:00:00, and a d of the 9th at
        // 08:15:00 compares >= and returns true.
        SimpleDateFormat sdf00 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String limitDate00 = sdf00.format(returnDate);
        String dataDate = sdf.format(d);
        String nowDateString = sdf.format(nowDate);
        // Lexicographic order matches time order here because both strings use the same
        // fixed-width, zero-padded fields.
        if (dataDate.compareTo(limitDate00) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    // True if d is at or before the end of the day "end" days ahead
    private static boolean compareTime_(Date d, int end) {
        Date returnDate = null;
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.add(calendar.DATE, end);
        returnDate = calendar.getTime();
        // The 23:59:59 is literal text, so the limit is the last second of the day end days ahead;
        // with end = 6 on the 10th, any d up to the 16th at 23:59:59 returns true.
        SimpleDateFormat sdf00 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String limitDate00 = sdf00.format(returnDate);
        String dataDate = sdf.format(d);

        if (dataDate.compareTo(limitDate00) <= 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * True when lt is less than two whole minutes before now; a future stamp gives a negative
     * difference and also returns true. Non-numeric lt throws to the caller, since nothing here
     * catches it.
     */
    public static boolean compareDate(String lt) {
        long lts = new Long(lt);
        long nows = new Long(String.valueOf(System.currentTimeMillis()));
        Date date = new Date(lts);
        Date now = new Date(nows);
        if ((now.getTime() - date.getTime()) / (1000 * 60) < 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing or empty setting counts as 12-hour, and only the exact value "24" selects 24-hour
     * output.
     */
    private static boolean get24HourMode(final Context context) {
        String strTimeFormat = Settings.System.getString(
                context.getContentResolver(), Settings.System.TIME_12_24);
        if (TextUtils.isEmpty(strTimeFormat)) {
            return false;
        }
        return strTimeFormat.equals("24");
    }

    /**
     * Reads the 0–23 hour field: 12 to 23 gives the afternoon label and 0 to 11 the morning label;
     * "" is returned only if that number cannot be parsed.
     */
    private static CharSequence getPeroidText(Date date) {
        try {
            SimpleDateFormat smpdate = new SimpleDateFormat("H");
            return Integer.valueOf(smpdate.format(date)) >= 12 ? "下午" : "上午";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }
}
