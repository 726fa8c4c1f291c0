package com.quatatec.cloud.util;

import com.quatatec.cloud.util.constant.ConstantUtil;

import java.util.Random;

public class StringUtils {

    private static final Random random = new Random();

    /**
     * True for null, and for a value whose text is empty or only whitespace.
     */
    public static boolean isNull(Object value) {
        return value == null || value.toString().trim().length() == 0;
    }

    public static boolean isNotNull(Object value) {
        return !isNull(value);
    }

    /**
     * True when the text holds one or more digits and nothing else.
     */
    public static boolean isDigital(String value) {
        return value != null && value.matches("\\d+");
    }

    /**
     * A string of length random decimal digits.
     */
    public static String randomNumber(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Takes off the outer marks of a stored id list: "«1»«2»" gives "1»«2", which splits on "»«".
     */
    public static String getNewString(String value) {
        if (value == null) {
            return null;
        }
        if (value.startsWith(ConstantUtil.HEAD)) {
            value = value.substring(ConstantUtil.HEAD.length());
        }
        if (value.endsWith(ConstantUtil.FISHTAIL)) {
            value = value.substring(0, value.length() - ConstantUtil.FISHTAIL.length());
        }
        return value;
    }
}
