/*
 * Number helpers for display: they parse percent strings, shorten large counts into ten-thousand
 * (万/w) or thousand (k) units with half-up rounding, add digit grouping and fix two decimals.
 */
package com.belnera.dalbedor.gsl.overview.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumFormatUtils {
    /**
     * 20.08%
     * @param data
     * @return
     */
    public static float getNum(String data) {
        // Null or empty input yields 0, but other non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        // Removes every "%" before parsing, so "20.08%" becomes 20.08f.
        return Float.valueOf(data.replace("%", ""));
    }

    public static String getFormatNum(int num) {
        if (num < 10000) {
            return num + "";
        } else {
            double b = 1.0 * num / 10000;
            // The rounded double drops trailing zeros, so 123456 gives "12.35万" and 20000 gives
            // "2.0万".
            double format = new BigDecimal(b).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return format + "万";
        }
    }

    public static String getFormatNum1(int num) {
        // For example, 1500 gives "1.5k" and 23456 gives "2.3w" (2.3456 rounded to one place).
        if (num < 1000) {
            return num + "";
        } else if (num < 10000) {
            double b = 1.0 * num / 1000;
            double format = new BigDecimal(b).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return format + "k";
        } else {
            double b = 1.0 * num / 10000;
            double format = new BigDecimal(b).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return format + "w";
        }
    }


    public static String getFormatNum2(long num) {
        // The cut-off is 9999, so 9999 itself takes the 万 branch: 0.9999 rounds to "1.0万".
        if (num <9999) {
            return num + "";
        } else {
            double b = 1.0 * num / 10000;
            double format = new BigDecimal(b).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return format + "万";
        }
    }

    public static String getFormatNumGroup(int num) {
        // Groups by thousands using the default locale's separator, so 1234567 gives "1,234,567".
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(num);
    }

    public static String getFormatNumGroup1(int num) {
        // Counts of 10000 or more get one decimal with "w"; smaller ones are grouped, so 9876
        // gives "9,876".
        if (num >= 10000) {
            double b = 1.0 * num / 10000;
            double format = new BigDecimal(b).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return format + "w";
        } else {
            DecimalFormat df = new DecimalFormat("#,###");
            return df.format(num);
        }

    }

    /**
     * 保留两位小数
     *
     * @param num
     * @return
     */
    public static String handlerFloat(float num) {
        // Always prints two decimals using DecimalFormat's default half-even rounding, so 3.1
        // gives "3.10".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    public static double handlerFloat1(double num) {
        // Returns a double, so trailing zeros are lost: 3.1 stays 3.1.
        return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
