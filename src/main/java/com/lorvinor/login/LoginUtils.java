/*
 * isNotEmpty is true for any non-null string with at least one character; for example, a single
 * space gives true, while null and "" give false.
 */
package com.lorvinor.login;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class LoginUtils {

    public static boolean isNotEmpty(@Nullable String string) {
        return !TextUtils.isEmpty(string);
    }
}
