/*
 * Validates form fields. Each method returns null when the value passes, or a localized error
 * message from the application's string resources when it does not. For every field but the mobile
 * number, an empty value gets a blank-field message before any pattern or length rule is tried.
 */
package com.bravalia.foodpanda.android.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;

import java.util.regex.Pattern;

public class InputValidator {

    /**
     * Names may hold only word characters, whitespace and hyphens, with at least one character.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[\\w\\s\\-]+");
    /**
     * Accepts one or more plus signs or word characters.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("[+\\w+]+");

    public static String validateEmail(String value) {
        String error = null;
        if (TextUtils.isEmpty(value)) {
            error = FoodpandaApplication.instance.getString(R.string.email_blank_error);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = FoodpandaApplication.instance.getString(R.string.email_invalid);
        }
        return error;
    }

    public static String validateName(String value) {
        String error = null;
        if (TextUtils.isEmpty(value)) {
            error = FoodpandaApplication.instance.getString(R.string.name_blank_error);
        } else if (!NAME_PATTERN.matcher(value).matches()) {
            error = FoodpandaApplication.instance.getString(R.string.invalid_name);
        }
        return error;
    }

    public static String validateLastName(String value) {
        String error = null;
        if (TextUtils.isEmpty(value)) {
            error = FoodpandaApplication.instance.getString(R.string.last_name_blank_error);
        } else if (!NAME_PATTERN.matcher(value).matches()) {
            error = FoodpandaApplication.instance.getString(R.string.invalid_name);
        }
        return error;
    }

    public static String validatePassword(String value) {
        String error = null;
        if (TextUtils.isEmpty(value)) {
            error = FoodpandaApplication.instance.getString(R.string.password_blank_error);
        } else if (value.length() < 4) {
            // 4 is both the limit and the message's format argument, so a three-character password
            // fails here.
            error = FoodpandaApplication.instance.getString(R.string.password_min_length_error, 4);
        }
        return error;
    }

    public static String validateMobile(String value) {
        String error = null;
        // Empty and short values share the length message; for example, a nine-digit number fails
        // here before the pattern is tried.
        if (TextUtils.isEmpty(value) || value.length() < 10) {
            error = FoodpandaApplication.instance.getString(R.string.mobile_length_error);
        } else if (!MOBILE_PATTERN.matcher(value).matches()) {
            error = FoodpandaApplication.instance.getString(R.string.invalid_mobile_number);
        }
        return error;
    }

}
