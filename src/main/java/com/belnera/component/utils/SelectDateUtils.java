/*
 * Does month-based date arithmetic for a date picker. It works on strings shaped like "yyyy-MM-dd
 * HH:mm", split by hand, and on IntDateBean year, month, day, hour and minute fields. Most methods
 * take a start date plus a month offset and wrap months past 12 into later years. getDayList lays
 * one month into a 35- or 42-cell calendar grid using getDaysOfMonth and getDaysOfWeek, and
 * getDayPosition gives a date's index in that grid. The shared SimpleDateFormat keeps mutable
 * state, so one instance is not meant for concurrent calls from several threads.
 */
package com.belnera.component.utils;

import android.text.TextUtils;

import com.belnera.component.logger.LogUtils;
import com.belnera.component.widget.selecttime.IntDateBean;
import com.belnera.component.widget.selecttime.SelectMonthBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectDateUtils {
    /**
     * Every parse and format here uses this pattern in the default time zone. Parsing is lenient
     * by default, so unpadded parts such as month "3" are accepted.
     */
    public SimpleDateFormat getDaysOfMonthFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    public SelectDateUtils() {

    }


    /**
     * Adds one month by splitting on "-": month 12 rolls to month 1 of the next year. The third
     * piece, including any time suffix, is copied unchanged. The output month is not zero-padded,
     * so month 3 gives "4".
     */
    public String getNextMouth(String endDate) {
        String[] startType = endDate.split("-");

        int intMouth = Integer.parseInt(startType[1]);
        intMouth++;
        if (intMouth > 12) {
            int intYear = Integer.parseInt(startType[0]);
            intYear++;
            return intYear + "-" + 1 + "-" + startType[2];
        } else {
            return startType[0] + "-" + intMouth + "-" + startType[2];
        }
    }

    /**
     * title:在开始时间上偏移一定月数后，获取选中的时间
     *
     * @param startDate      ：开始
     * @param selectMouth:月偏移
     * @param selectDay:选中的天
     * @param selectHour:小时
     * @param selectMinute：分钟参数
     * @return String
     */
    public String getSelectTime(String startDate, int selectMouth, int selectDay,
                                int selectHour, int selectMinute) {
        // startDate must be non-empty, because setIntTimeBean returns null for empty input.
        IntDateBean intDateBean = setIntTimeBean(startDate);
        intDateBean.tDay = selectDay;
        intDateBean.tMonth += selectMouth;
        // Wraps month overflow into years. Month 15 gives year+1 and month 3. Month 24, an exact
        // multiple, gives year+1 (24/12-1) and month 12 rather than month 0.
        if (intDateBean.tMonth > 12) {
            if (intDateBean.tMonth % 12 == 0) {
                intDateBean.tYear += intDateBean.tMonth / 12 - 1;
                intDateBean.tMonth = 12;
            } else {
                intDateBean.tYear += intDateBean.tMonth / 12;
                intDateBean.tMonth = intDateBean.tMonth % 12;
            }
        }
        intDateBean.tHour = selectHour;
        // selectMinute is a half-hour slot index: 0 gives minute 0 and 1 gives minute 30.
        intDateBean.tMinute = selectMinute * 30;

        return intDateBean.toString();
    }

    /**
     * Maps a minute to a quarter-hour slot from 0 to 3, rounding up. For example, 15 gives 1 and
     * 20 gives 2 (20/15 is 1, plus 1 for the remainder). Any non-multiple above 45, such as 50,
     * wraps to slot 0 without advancing the hour.
     */
    public int getMinutePosition(int intMinute) {
        int tempPosition = intMinute / 15;
        if (intMinute % 15 == 0) {
            return tempPosition;
        } else {
            if (tempPosition == 3)
                return 0;
            else
                return tempPosition + 1;
        }
    }

    /**
     * Uses the same month wrapping as getSelectTime, then formats the result with year, month and
     * day markers and no zero padding.
     */
    public String getShowDate(String strTime, int mouthPosition, int day) {
        IntDateBean intDateBean = setIntTimeBean(strTime);

        intDateBean.tDay = day;
        intDateBean.tMonth += mouthPosition;
        if (intDateBean.tMonth > 12) {
            if (intDateBean.tMonth % 12 == 0) {
                intDateBean.tYear += intDateBean.tMonth / 12 - 1;
                intDateBean.tMonth = 12;
            } else {
                intDateBean.tYear += intDateBean.tMonth / 12;
                intDateBean.tMonth = intDateBean.tMonth % 12;
            }
        }
        return intDateBean.tYear + "年" + intDateBean.tMonth + "月"
                + intDateBean.tDay + "日";
    }

    /**
     * Returns only the wrapped month, without the year: 13 gives 1 and 24 gives 12.
     */
    public int getShowMouth(String strTime, int mouthPosition) {
        int showMouth;
        String[] startType = strTime.split("-");
        showMouth = Integer.parseInt(startType[1]) + mouthPosition;
        if (showMouth <= 12) {
            return showMouth;
        } else {
            if (showMouth % 12 == 0) { // 是否是12的倍数
                showMouth = 12;
            } else {
                showMouth = showMouth % 12;
            }
            return showMouth;
        }
    }

    /**
     * Up to month 12, only the month label is returned; beyond that, a newline and the adjusted
     * year are added. Month 11 plus offset 3 gives 14, so 2 with year+1. Month 12 plus 12 gives
     * 24, so addYear is 2-1=1 and the month is 12. A number parse failure returns "1".
     */
    public String getShowMouthString(String strTime, int mouthPosition) {
        int showMouth;
        int intYear;
        try {
            String[] startType = strTime.split("-");
            showMouth = Integer.parseInt(startType[1]) + mouthPosition;
            if (showMouth <= 12) {
                return showMouth + "月";
            } else {
                intYear = Integer.parseInt(startType[0]);
                int addYear = showMouth / 12;
                if (showMouth % 12 == 0) { // 是否是12的倍数
                    addYear--;
                    showMouth = 12;
                    return showMouth + "月" + "\n" + (intYear + addYear) + "年";
                } else {
                    showMouth = showMouth % 12;
                    return showMouth + "月" + "\n" + (intYear + addYear) + "年";

                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "1";
    }

    public String getNextWeek() {
        // 3600*24*7*1000 is 604800000 ms, which still fits in int arithmetic. Only the date part
        // is kept, and the time is fixed at 10:30.
        Date nextDate = new Date(System.currentTimeMillis() + 3600 * 24 * 7
                * 1000);
        String[] nowDateStringArray = getDaysOfMonthFormat.format(nextDate)
                .split(" ");
        return nowDateStringArray[0] + " 10:30";
    }

    public String getToday() {
        return getDaysOfMonthFormat.format(new Date());
    }


    /**
     * title:获取默认上位移
     *
     * @param strStartDate ：显示起始时间的年月
     * @param strDefaultDate:显示默认时间的年月
     * @return int
     */
    public int getMouthPosition(String strStartDate, String strDefaultDate) {
        // Counts months from start to default. Year difference is counted only when the default
        // year is not earlier. For example, start month 11 and default month 2 of the next year
        // give 12+2-11 = 3.
        int startDateYear, dateYear, startDateMouth, dateMouth;
        startDateYear = getIntTime(strStartDate, 1);
        startDateMouth = getIntTime(strStartDate, 2);

        dateYear = getIntTime(strDefaultDate, 1);
        dateMouth = getIntTime(strDefaultDate, 2);
        int intMouthOffset = 0;
        if (dateYear >= startDateYear) {
            intMouthOffset = (dateYear - startDateYear) * 12;
        }
        return intMouthOffset + dateMouth - startDateMouth;

    }

    /**
     * Gives the index of a date in getDayList's grid. The first weekday of its month (DAY_OF_WEEK,
     * Sunday 1) minus 1 is the number of leading blanks. If the first falls on Wednesday (4),
     * there are 3 blanks, so day 10 sits at index 12.
     */
    public int getDayPosition(String strStartDate) {
        int intDay = getIntTime(strStartDate, 3);
        int startWeek = getDaysOfWeek(strStartDate);
        --startWeek;
        return intDay + startWeek - 1;

    }

    public int getLastMonthCount(SelectMonthBean defaultEndTime, SelectMonthBean mDefaultStartTime) {
        if (mDefaultStartTime == null || defaultEndTime == null) {
            // A missing bound gives a large sentinel instead of a real month count.
            return Integer.MAX_VALUE / 2;
        }
        int tempYear = defaultEndTime.mYear - mDefaultStartTime.mYear;
        int tempMouth = defaultEndTime.mMonth - mDefaultStartTime.mMonth;
        int lastMouth;

        // Returns the month span from start to end, or 0 when end is not after start. For example,
        // end one year later but 2 months earlier gives 12-2 = 10.
        if (tempYear >= 0 && tempYear * 12 + tempMouth > 0) {
            lastMouth = tempYear * 12 + tempMouth;
        } else {
            lastMouth = 0; // 默认后一个时间小于前一个时间
        }

        return lastMouth;
    }

    public ArrayList<Integer> getDayList(String strData) {
        ArrayList<Integer> datList = new ArrayList<>();
        try {
            int intDays;
            int intW;
            int signDate;// 当天日期，-1表示空位

            intDays = getDaysOfMonth(strData);
            intW = getDaysOfWeek(strData);
            --intW;
            LogUtils.myLogByPrint("daysOfWeek===========" + intW);
            int grip;

            // 35 cells make five weeks. If blanks plus days exceed that, six rows are used: a
            // 31-day month starting on Saturday needs 6+31 = 37 cells, so 42.
            if (intDays + intW > 35) {
                grip = 42;
            } else {
                grip = 35;
            }

            // tempday advances only in filled cells, so cells before the first day and after the
            // last both hold -1.
            for (int i = 0, tempday = 1; i < grip; i++) {
                if (intW <= i && tempday <= intDays) {
                    signDate = tempday;
                    tempday++;
                } else {
                    signDate = -1;
                }

                datList.add(signDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datList;
    }


    public int getDaysOfMonth(String date) {
        Calendar ca = Calendar.getInstance();
        try {
            // If parsing fails, the Calendar stays at the current time, so the current month's
            // length is returned. The input needs the full date-and-time pattern.
            ca.setTime(getDaysOfMonthFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getDaysOfWeek(String date) {
        Calendar ca = Calendar.getInstance();
        try {
            String[] startType = date.split("-");
            // The date is rebuilt as day 1 at 12:00 of the same year and month, so only those two
            // parts matter. The result runs from 1 (Sunday) to 7 (Saturday).
            date = startType[0] + "-" + startType[1] + "-1 12:00";
            ca.setTime(getDaysOfMonthFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ca.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * title:将intDateBean转换成字符串类型
     *
     * @param intDateBean
     * @return String
     */
    public String getIntTimeBeanToString(IntDateBean intDateBean) {

        // No zero padding is applied, so minute 5 appears as "5".
        return intDateBean.tYear + "-" + intDateBean.tMonth + "-"
                + intDateBean.tDay + " " + intDateBean.tHour + ":"
                + intDateBean.tMinute;

    }

    /**
     * 标题:根据输入的字符串，获取年月日、时间
     * <p>
     * 使用说明:
     * <p>
     *
     * @param strTime 要解析的字符串时间
     * @param type    1获取年，2获取月，3获取天，4获取小时，5获取分钟，其他返回0
     * @return int
     */
    public int getIntTime(String strTime, int type) {
        int intTime = 0;
        try {
            // Trimming matters because a leading space would make split(" ") return an empty first
            // piece.
            strTime = strTime.trim();
            String[] startType = strTime.split(" ");

            // Type 0 or an unknown type gives 0. A missing part or a bad number is printed and
            // also gives 0.
            switch (type) {
                case 0:
                    intTime = 0;
                    break;
                case 1:
                    intTime = Integer.parseInt(startType[0].split("-")[0]);
                    break;
                case 2:
                    intTime = Integer.parseInt(startType[0].split("-")[1]);
                    break;
                case 3:
                    intTime = Integer.parseInt(startType[0].split("-")[2]);
                    break;
                case 4:
                    intTime = Integer.parseInt(startType[1].split(":")[0]);
                    break;
                case 5:
                    intTime = Integer.parseInt(startType[1].split(":")[1]);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intTime;
    }

    /**
     * title:将字符串类型的时间转换成IntDateBean
     *
     * @param strTime:时间字符串类型
     * @return IntDateBean
     */
    public IntDateBean setIntTimeBean(String strTime) {
        // Empty input returns null. Otherwise both a date part and a time part are required, and
        // parse or index exceptions propagate to the caller.
        if (TextUtils.isEmpty(strTime)) {
            return null;
        }
        IntDateBean intDateBean = new IntDateBean();
        String[] startType = strTime.split(" ");

        String[] startType2 = startType[0].split("-");
        intDateBean.tYear = Integer.parseInt(startType2[0]);
        intDateBean.tMonth = Integer.parseInt(startType2[1]);
        intDateBean.tDay = Integer.parseInt(startType2[2]);

        startType2 = startType[1].split(":");
        intDateBean.tHour = Integer.parseInt(startType2[0]);
        intDateBean.tMinute = Integer.parseInt(startType2[1]);
        return intDateBean;
    }


    public boolean compare_date(String DATE2) {
        boolean flag = false;
        try {
            // Returns true only when the parsed time is strictly later than now; equal or earlier
            // times, and unparsable input, give false.
            Date dt2 = getDaysOfMonthFormat.parse(DATE2);
            if (dt2.getTime() > System.currentTimeMillis()) {
                flag = true;
            } else if (dt2.getTime() < System.currentTimeMillis()) {
                flag = false;
            } else {
                flag = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return flag;
    }

    /**
     * 比较发布时间是否比当前时间大多少
     *
     * @param DATE2：与当前时间比较的时间
     * @param longTime：大于当前时间，过滤longTime毫秒
     * @return
     */
    public boolean compare_date(String DATE2, long longTime) {
        boolean flag = false;
        try {
            Date dt2 = getDaysOfMonthFormat.parse(DATE2);
            // Returns true only when the time is more than longTime ms ahead. For example, 3600000
            // means more than one hour in the future.
            if (dt2.getTime() - System.currentTimeMillis() > longTime) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return flag;
    }

}
