/*
 * Sets up and opens Zopim live chat. configureSupport initialises the chat from the country's API
 * configuration, and startLiveChat fills in visitor details from the current customer and opens
 * the chat activity. On Android M and later the chat needs the draw-over-other-apps permission;
 * without it, a dialog sends the user to the system settings screen, and onPermissionResult opens
 * the chat once the user returns with the permission granted. Visitor info comes from the
 * signed-in customer or, if there is none, the guest customer.
 */
package com.bravalia.foodpanda.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.zendesk.util.StringUtils;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public abstract class LiveChatHelper {

    private static String pendingNote = null;

    private static boolean chatEnabled = true;

    public static void configureSupport(Context context, SessionManager sessionManager) {

        // A missing session, country data or API configuration leaves chat uninitialised without
        // raising an error.
        if (sessionManager == null) {

            return;

        }

        CountryLocalData countryData = sessionManager.getCountryData();

        if (countryData == null) {

            return;

        }

        ApiConfiguration config = countryData.getApiConfiguration();

        if (config == null) {

            return;

        }

        String key = config.getZendeskChat();

        String id = config.getZendeskId();

        // An empty configured id falls back to the id in the app's string resources; the key is
        // passed through as is, including null.
        CommonUtils.initZopimChat(

                TextUtils.isEmpty(id) ? context.getString(R.string.zendesk_id) : id,

                key == null ? null : key);
    }

    private static void applyDefaultVisitorInfo() {

        applyVisitorInfo("");
    }

    /**
     * The fields stay empty strings unless the customer data is populated. The name uses last_name
     * and falls back to first_name only when last_name is empty.
     */
    private static void applyVisitorInfo(String note) {

        String name = "";

        String email = "";

        String phone = "";

        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();

        UserData data = sessionManager.getCustomerData();

        if (data == null) {

            data = sessionManager.getGuestCustomerData();

        }

        if (UserData.isPopulated(data)) {

            email = data.details.get("email");

            name = data.details.get("last_name");

            if (TextUtils.isEmpty(name)) {

                name = data.details.get("first_name");

            }

            phone = data.details.get("mobile_number");

        }

        ZopimChat.setVisitorInfo(new VisitorInfo.Builder().name(name).email(email).phoneNumber(phone).note(note).build());
    }

    public static void startLiveChat(@NonNull final FoodpandaActivity activity, String note) {
        Log.d("note", note);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // With overlay permission granted, the chat opens right away, as it does on older
            // versions below.
            if (Settings.canDrawOverlays(activity)) {

                AnalyticsTracker2.trackScreen("Live Chat Screen", "company_content");

                if (StringUtils.isEmpty(note)) {

                    applyDefaultVisitorInfo();

                } else {

                    applyVisitorInfo(note);

                }

                // The note is set both in the visitor info above and on the resumed chat session.
                ZopimChat.resume(activity).setNote(note);

                Intent intent = new Intent(activity, ZopimChatActivity.class);

                // CLEAR_TOP clears activities above an existing chat activity in the task instead
                // of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(intent);

            } else {

                FoodpandaAlertDialog permissionDialog = FoodpandaAlertDialog.newInstance(

                        R.string.allow, R.string.draw_over_other_apps, R.string.ok, R.string.cancel);

                permissionDialog.setListener(new DialogInterface.OnClickListener() {

                    @SuppressLint("InlinedApi")

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        if (DialogInterface.BUTTON_POSITIVE == which) {

                            // Opens the overlay permission screen for this app's package; request
                            // code 999 is what onPermissionResult checks for.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.bravalia.foodpanda.android"));

                            activity.startActivityForResult(intent, 999);

                        }

                    }

                });

                permissionDialog.show(activity.getSupportFragmentManager(), "permission");

            }

        } else {

            AnalyticsTracker2.trackScreen("Live Chat Screen", "company_content");

            if (StringUtils.isEmpty(note)) {

                applyDefaultVisitorInfo();

            } else {

                applyVisitorInfo(note);

            }

            ZopimChat.resume(activity).setNote(note);

            Intent intent = new Intent(activity, ZopimChatActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(intent);

        }

    }

    public static void onPermissionResult(int requestCode, int resultCode, Intent data, Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Both the request code and the permission are checked again, because the user may
            // return from settings without granting it. The note passed to startLiveChat is not
            // carried over; visitor info here gets an empty note.
            if (requestCode == 999 && Settings.canDrawOverlays(activity)) {

                applyDefaultVisitorInfo();

                Intent intent = new Intent(activity, ZopimChatActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(intent);

            }
        }
    }

}
