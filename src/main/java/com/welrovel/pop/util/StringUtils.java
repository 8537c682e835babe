package com.welrovel.pop.util;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * A POP ID: letters, digits, '.', '_' or '-', at most 15 characters.
     */
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._-]{1,15}");

    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValidUsername(String s) {
        return s != null && USERNAME.matcher(s).matches();
    }
}
