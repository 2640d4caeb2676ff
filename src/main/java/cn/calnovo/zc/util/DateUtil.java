/*
 * Formats ride time and parses server timestamps.
 */
package cn.calnovo.zc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

    /** 用车时长（分钟）转为 "x小时y分钟" */
    public static String timeFormat(String minutes) {
        long m = (long) MapUtil.getDouble(minutes);
        // The minutes are truncated first: "125" gives "2小时5分钟", "59.9" gives "59分钟", and empty
        // input gives "0分钟".
        return m >= 60 ? m / 60 + "小时" + m % 60 + "分钟" : m + "分钟";
    }

    /** "yyyy-MM-dd HH:mm:ss" 转为毫秒 */
    public static long stringToLong(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // An unparseable time falls back to the current time.
            return System.currentTimeMillis();
        }
    }
}
