/*
 * Static string helpers built on three precompiled patterns and DecimalFormat; each method accepts
 * null instead of throwing.
 */
package com.belnera.component.stringutils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、手机号校验、千分位、中文字符与字节长度
 */
public class StringUtils {

    //金额：整数部分不以0开头（0本身除外），最多两位小数，如 1、1.0、100.00
    public static final String MONEY_FILTER = "^(0|[1-9]\\d*)(\\.\\d{1,2})?$";

    /**
     * Matches one character from U+4E00 to U+9FA5; punctuation such as a full-width comma falls
     * outside this range.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    //大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern USER_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    //手机号：1开头的11位数字
    private static final Pattern LZ_PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String str) {
        // Whitespace-only strings also count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null 转为 ""
     */
    public static String getNotEmptyStr(String str) {
        return str == null ? "" : str;
    }

    public static boolean validateUserPhone(String phone) {
        // Input is trimmed first, so surrounding spaces do not make a number invalid.
        return phone != null && USER_PHONE.matcher(phone.trim()).matches();
    }

    public static boolean validatePhoneNumberByLz(String phone) {
        return phone != null && LZ_PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 整数加千分位，如 "1234567" -> "1,234,567"；不是数字时原样返回
     */
    public static String formatStringComma(String number) {
        if (isEmpty(number)) {
            return number;
        }
        try {
            // Long.parseLong accepts a sign, so "-1234567" gives "-1,234,567"; decimals or values
            // beyond the long range throw and the input comes back unchanged.
            return new DecimalFormat("#,###").format(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * 是否包含中文字符
     */
    public static boolean isChineseChar(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * 字节长度：中文字符算2，其他算1
     */
    public static int formatLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Each char is tested on its own, so "ab中" gives 1 + 1 + 2 = 4 and both halves of a
            // surrogate pair count 1.
            length += isChineseChar(String.valueOf(str.charAt(i))) ? 2 : 1;
        }
        return length;
    }
}
