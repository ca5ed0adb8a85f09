// Stand-in for com.zendesk.util.StringUtils (Zendesk SDK string helpers).
package com.zendesk.util;

/** String helpers. */
public class StringUtils {
    /** True when the string is null or holds only whitespace. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
