/*
 * Routes app log messages to android.util.Log, with a switch for each level. Each level family
 * (myI, myD, myE, myV, myW, myWtf, myLogByPrint) has short overloads that default isPrint to true
 * and the tag to LOG_SYSTEM. All of them end in a four-argument method that checks the level's
 * static allow flag together with isPrint. Every family except myLogByPrint calls
 * SaveLogToFile.save before printing. print cuts long text into pieces of 4096 characters, and
 * print2 maps a numeric type to the matching Log call.
 */
package com.belnera.component.logger;

import android.util.Log;

public class LogUtils {
    /**
     * Tag values for callers; overloads without a tag argument use LOG_SYSTEM.
     */
    public static final String LOG_IM = "LZ_IM";
    public static final String LOG_WEB = "LOG_WEB";
    public static final String LOG_HTTP = "LZ_HTTP";
    public static final String LOG_IMAGE = "LZ_IMAGE";
    public static final String LOG_SYSTEM = "LZ_SYSTEM";
    public static final String LOG_ROUTER = "LOG_ROUTER";
    public static final String LOG_ACTIVITY_MANAGER = "LZ_ACTIVITY_MANAGER";

    /**
     * These public static flags are read on every call, so setting one to false silences that
     * level for all later callers; allowWtf also gates myLogByPrint.
     */
    public static boolean allowD = true;// 是否允许输出debug，即Log.d()
    public static boolean allowE = true;// 是否允许输出error，即Log.e()
    public static boolean allowI = true;// 是否允许输出info，即Log.i()
    public static boolean allowV = true;// 是否允许输出verbose，即Log.v()
    public static boolean allowW = true;// 是否允许输出warn，即Log.w()
    public static boolean allowWtf = true;// 是否允许输出assert，即Log.wtf()

    public static void myI(String contents) {
        myI(true, contents);
    }

    public static void myI(boolean isPrint, String contents) {
        myI(isPrint, LOG_SYSTEM, contents);
    }

    /**
     * The (String, String) overload treats the first string as the tag: myI("a", "b") logs b under
     * tag a, while myI(true, "b") logs b under LOG_SYSTEM.
     */
    public static void myI(String tag, String contents) {
        myI(true, tag, contents);
    }

    /**
     * Both the allow flag and isPrint must be true; otherwise the call does nothing at all,
     * including the file save.
     */
    public static void myI(boolean isPrint, String tag, String contents) {
        if (allowI && isPrint) {
            SaveLogToFile.save(contents, true, true, false);
            print(tag, contents, 1);
        }
    }

    public static void myD(String tag, String contents) {
        myD(true, tag, contents);
    }

    public static void myD(String contents) {
        myD(true, contents);
    }

    public static void myD(boolean isPrint, String contents) {
        myD(isPrint, LOG_SYSTEM, contents);
    }

    public static void myD(boolean isPrint, String tag, String contents) {
        if (allowD && isPrint) {
            SaveLogToFile.save(contents, true, true, false);
            print(tag, contents, 6);
        }
    }

    public static void myE(String tag, String contents) {
        myE(true, tag, contents);
    }

    public static void myE(String contents) {
        myE(true, contents);
    }

    public static void myE(boolean isPrint, String contents) {
        myE(isPrint, LOG_SYSTEM, contents);
    }

    public static void myE(boolean isPrint, String tag, String contents) {
        if (allowE && isPrint) {
            SaveLogToFile.save(contents, true, true, false);
            print(tag, contents, 2);
        }
    }

    public static void myV(String tag, String contents) {
        myV(true, tag, contents);
    }

    public static void myV(String contents) {
        myV(true, contents);
    }

    public static void myV(boolean isPrint, String contents) {
        myV(isPrint, LOG_SYSTEM, contents);
    }

    public static void myV(boolean isPrint, String tag, String contents) {
        if (allowV && isPrint) {
            SaveLogToFile.save(contents, true, true, false);
            print(tag, contents, 5);
        }
    }

    public static void myW(String tag, String contents) {
        myW(true, tag, contents);
    }

    public static void myW(String contents) {
        myW(true, contents);
    }

    public static void myW(boolean isPrint, String contents) {
        myW(isPrint, LOG_SYSTEM, contents);
    }

    public static void myW(boolean isPrint, String tag, String contents) {
        if (allowW && isPrint) {
            SaveLogToFile.save(contents, true, true, false);
            print(tag, contents, 3);
        }
    }

    public static void myWtf(String tag, String contents) {
        myWtf(true, tag, contents);
    }

    public static void myWtf(String contents) {
        myWtf(true, contents);
    }

    public static void myWtf(boolean isPrint, String contents) {
        myWtf(isPrint, LOG_SYSTEM, contents);
    }

    public static void myWtf(boolean isPrint, String tag, String contents) {
        if (allowWtf && isPrint) {
            SaveLogToFile.save(contents, true, true, false);
            print(tag, contents, 4);
        }
    }

    public static void myLogByPrint(String tag, String contents) {
        myLogByPrint(true, tag, contents);
    }

    public static void myLogByPrint(String contents) {
        myLogByPrint(true, contents);
    }

    public static void myLogByPrint(boolean isPrint, String contents) {
        myLogByPrint(isPrint, LOG_SYSTEM, contents);
    }

    public static void myLogByPrint(boolean isPrint, String tag, String contents) {
        // Gated by allowWtf and skips the file save; type 7 makes print2 call myWtf, so the text
        // reaches Log.wtf under LOG_SYSTEM as tag:message.
        if (allowWtf && isPrint)
            print(tag, contents, 7);
    }

    /**
     * 输出message
     *
     * @param message 要输出的message
     * @param type    对应的方法：1对应Log.i()，2对应Log.e()，3对应Log.w()，
     *                4对应Log.wtf()，5对应Log.v()，6对应Log.d()，7对应myWtf()
     */
    private static void print(String tag, String message, int type) {
        // A null message skips chunking, because calling length() on it would throw, and goes
        // straight to print2.
        if (message == null) {
            print2(tag, message, type);
            return;
        }
        // The chunk size counts chars, since String.length and substring work in UTF-16 units.
        int bytesPerPrint = 4096;// 每次打印的最大字符数
        int strLength = message.length();
        int start = 0;// 开始位置
        int end = bytesPerPrint;// 结束位置

        // Example: a 9000-char message prints [0,4096) and [4096,8192) in the loop, then
        // [8192,9000) after it; a message of 4096 chars or fewer skips the loop and prints once.
        while (strLength > end) {// 分行打印
            print2(tag, message.substring(start, end), type);
            start = end;
            end = end + bytesPerPrint;
        }
        // 将最后剩余部分打印
        print2(tag, message.substring(start, strLength), type);
    }

    private static void print2(String tag, String message, int type) {
        // A type outside 1 to 7 matches no case and prints nothing.
        switch (type) {
            case 1:
                Log.i(tag, message);
                break;
            case 2:
                Log.e(tag, message);
                break;
            case 3:
                Log.w(tag, message);
                break;
            case 4:
                Log.wtf(tag, message);
                break;
            case 5:
                Log.v(tag, message);
                break;
            case 6:
                Log.d(tag, message);
                break;
            case 7:
                // Each chunk is prefixed with the tag and passed to myWtf, which checks allowWtf
                // again and splits again if the prefix pushes the text past 4096 chars.
                myWtf(tag + ":" + message);
                break;
        }
    }

    /**
     * The private constructor stops instantiation, since only static members are used.
     */
    private LogUtils() {
    }
}
