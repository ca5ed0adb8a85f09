package com.lorvinor.login.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvinor.login.AppResources;
import com.lorvinor.login.LoginUtils;
import com.lorvinor.login.network.model.HttpsErrorCodes;
import com.lorvinor.login.ui.OkDialog;

import java.nio.charset.Charset;

/**
 * A helper for View related effort
 */
public class UiUtils {

    /* Conversion helpers */
    public static float dpToPx(float dp, Context context) {
        // Scales by screen density, so 16dp at density 2.0 gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Hides KeyBoard from top of screen
     *
     * @param activity current active activity
     */
    public static void hideKeyboard(Activity activity) {

        if (activity != null) {
            View focussedView = activity.getCurrentFocus();

            if (focussedView != null) {
                // Focus is cleared first, and the window token is taken from the view that held
                // focus.
                focussedView.clearFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focussedView.getWindowToken(), 0);
                }
            }
        }
    }


    /**
     * Allows change of view height
     *
     * @param view View whose height to be changed
     * @param px   height in pixels
     */
    public static void setViewHeight(View view, int px) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Requires the view to already have layout params; these are null before it is added
            // to a parent.
            params.height = px;
            view.setLayoutParams(params);
        }
    }


    /**
     * universal string utility to check for non-empty strings
     * @param string to be evaluated
     * @return true if non-empty else false
     */
    public static boolean isNonEmpty(String string) {

        // TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(string) && string.length() >= 1;
    }


    /**
     * Extract the error codes from the exception
     *
     * @param throwable on which to find errors
     * @return ErrorCodes
     */
    public static HttpsErrorCodes parseErrorCodes(Throwable throwable) {

        if (throwable != null) {

            // The throwable must be a VolleyError or null; any other type throws
            // ClassCastException.
            VolleyError volleyError = (VolleyError) throwable;

            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {

                // Decoded with the platform default charset.
                String json = new String(volleyError.networkResponse.data, Charset.defaultCharset());
                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body.
                    HttpsErrorCodes errorCodes = gson.fromJson(json, HttpsErrorCodes.class);

                    return errorCodes;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null means no throwable, no response body, or malformed JSON.
        return null;
    }


    /**
     * helps avoiding null while filling missing parameter map value
     * @param mapValue value to be put in the map
     * @return the value if non-empty, else "NA"
     */
    public static String orNotAvailable(String mapValue) {
        // Null and "" both become "NA".
        return LoginUtils.isNotEmpty(mapValue) ? mapValue : "NA";
    }


    public static SmsMessage[] parseSmsMessages(Intent intent) {

        // The intent must carry a "pdus" extra, or this throws NullPointerException.
        Object[] pdusArea = (Object[]) intent.getSerializableExtra("pdus");
        int messageCount = pdusArea.length;
        SmsMessage[] smsMessages = new SmsMessage[messageCount];


        for (int i = 0; i < messageCount; i++) {
            // Each PDU is parsed independently; multipart messages stay split across entries.
            smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdusArea[i]);
        }

        return smsMessages;
    }


    /**
     * Show an Error Dialog unless one is already showing; prefers the header
     * and text from the error codes, else generic messages
     * @param codes error code
     * @param theOkDialog dialog used to show the error
     * @param activity current active activity
     * @param canFinish if the activity has to finish on dismiss
     */
    public static void showErrorDialog(HttpsErrorCodes codes,
                                       OkDialog theOkDialog,
                                       Activity activity,
                                       boolean canFinish) {

        // A second error arriving while a dialog is showing is ignored, along with its canFinish.
        if (!theOkDialog.isShowing()) {

            String headerMessage = activity.getString(AppResources.StringRes.generic_failure_header);
            String bodyMessage = activity.getString(AppResources.StringRes.generic_failure_desc);

			// Header and body fall back to the generic text independently of each other.
			if (codes != null) {
				if (codes.getHeader() != null) {
					headerMessage = codes.getHeader();
				}
				if (codes.getText() != null) {
					bodyMessage = codes.getText();
				}
			}

            theOkDialog.show(headerMessage, bodyMessage);
            // The activity finishes on dismiss only when canFinish is true.
            theOkDialog.setDismissListener(() -> finishIfNeeded(canFinish, activity));
        }
    }

    private static void finishIfNeeded(
            boolean canFinish, Activity activity) {
        if (canFinish && activity != null) {
            activity.finish();
        }
    }

    /**
     * Helps to toggle Keyboard states
     *
     * @param context from which to fetch system service
     */
    public static void toggleKeyboard(Context context) {

        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                // SHOW_FORCED toggles the keyboard even without a focused text field.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }




}
