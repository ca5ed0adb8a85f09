package com.lorvinor.login;

import com.bravalia.foodpanda.android.R;

/**
 * Resources of the app that the login SDK's UI uses
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class LayoutRes {
        /** an alert with the ids of {@link IdRes} */
        public static final int custom_alert_dialog = R.layout.custom_alert_dialog;
    }

    public static final class IdRes {
        public static final int header = R.id.header;
        public static final int text = R.id.text;
        public static final int positive_button = R.id.positive_button;
        public static final int negative_button = R.id.negative_button;
    }

    public static final class StringRes {
        public static final int generic_failure_header = R.string.generic_failure_header;
        public static final int generic_failure_desc = R.string.generic_failure_desc;
    }
}
