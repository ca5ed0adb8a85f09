package com.lorvinor.login.device;

import android.support.annotation.NonNull;

public class StringSanitizer {

	/**
	 * @param string to be tested for non-printable characters
	 * @return boolean indicates whether a string has any non-printable characters
	 */
    public static boolean hasNonPrintableChars(@NonNull String string) {
        boolean result = false;
        final int length = string.length();

        // The loop stops at the first non-printable character found.
        for (int i = 0; i < length && !result; ++i) {
            final char currChar = string.charAt(i);
            // Tab is allowed, but newline (10) and carriage return (13) are flagged. DEL (127) and
            // every non-ASCII character, such as 'é' (233), also count.
            result = (currChar <= 31 && currChar != '\t') || currChar >= 127;
        }
        return result;
    }

}
