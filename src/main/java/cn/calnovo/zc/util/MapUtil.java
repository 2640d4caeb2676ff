/*
 * Turns values from parsed API maps into strings and numbers, with null counting as empty.
 */
package cn.calnovo.zc.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 接口数据取值
 */
public class MapUtil {

    public static String getString(Object o) {
        return o == null ? "" : o.toString();
    }

    /** 截取前 length 个字符，如站点名称 */
    public static String getString(Object o, int length) {
        String s = getString(o);
        // e.g. a length of 4 keeps only the first four characters.
        return s.length() > length ? s.substring(0, length) : s;
    }

    public static double getDouble(Object o) {
        String s = getString(o);
        // Null or empty gives 0; any other text that is not numeric makes parseDouble throw
        // NumberFormatException.
        return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
    }

    /** 里程取整数 */
    public static String getStringInt(Object o) {
        // Truncates toward zero, e.g. "356.8" gives "356".
        return String.valueOf((int) getDouble(o));
    }

    /** 两个金额精确相加 */
    public static String add(String a, String b) {
        // BigDecimal avoids binary rounding, so "0.1" plus "0.2" gives "0.3"; both arguments must
        // be numeric strings.
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }
}
