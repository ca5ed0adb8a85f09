/*
 * Classifies a user's Crave Pass eligibility into a numeric state and turns that state into a
 * CravePassPopupState that tells the UI what to show and launch. getCravePassStatus derives the
 * state from the login flag, mobile verification and the upfront_whitelisting segment.
 * getAnalyticsLabel and createCravePassPopupState both recompute it from the same inputs. In popup
 * mode the result holds an Intent aimed straight at a login or phone screen, or at
 * CravePassPopupWebActivity for state 1. Otherwise states 1–5 all go to CravePassPopupWebActivity,
 * with the page URL and the state as extras. The class keeps no state of its own.
 */
package com.bravalia.foodpanda.android.cravepass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.segments.SegmentInfo;
import com.bravalia.foodpanda.android.data.models.segments.UserSegmentStatus;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.login.activities.PhoneNumberActivity;
import com.bravalia.foodpanda.android.olaLogin.NewOlaLoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * Helper class having stuff related to Crave Pass setup pages
 */
public class CravePassHelper {

    /**
     * Fetches the CP state of the user which determines future flows.
     *
     * @param userSegmentStatus user's segment status that is used to fetch user,mobile data.
     * @param cpGroup           CP group
     * @return current cp state of user
     */
    public static int getCravePassStatus(UserSegmentStatus userSegmentStatus, int cpGroup) {
        // Zero is the fallback for every path that does not match: a null status, a null or empty
        // segment list, no upfront_whitelisting segment, or a whitelist flag that is false.
        int cpState = 0;
        if (userSegmentStatus != null) {
            // Login is judged by whether the analytics helper holds customer data, and this is
            // read even when the segments later turn out to be empty.
            boolean loginAvailable = FoodpandaApplication.getAnalyticsHelper().getCustomerData() != null;
            ArrayList<SegmentInfo> segmentInfoArrayList = userSegmentStatus.getSegments();
            if (segmentInfoArrayList != null && !segmentInfoArrayList.isEmpty()) {
                SegmentInfo segmentInfo = null;
                for (SegmentInfo segment : segmentInfoArrayList) {
                    // Only the first segment whose type matches, ignoring case, is used; any later
                    // duplicates are ignored.
                    if ("upfront_whitelisting".equalsIgnoreCase(segment.getType())) {
                        segmentInfo = segment;
                        break;
                    }
                }
                if (segmentInfo == null) return cpState;

                // Verification is checked before mobile presence, so a verified number never
                // reaches state 4. Examples: logged in, verified and mobile whitelisted gives 2
                // with cpGroup 2, or 1 with any other group; logged in, number present but
                // unverified and whitelisted gives 4; logged in, no number and device whitelisted
                // gives 3.
                if (loginAvailable) {
                    if (userSegmentStatus.isMobileVerified()) {
                        if (segmentInfo.isMobileWhitelisted()) cpState = cpGroup == 2 ? 2 : 1;
                    } else if (userSegmentStatus.isMobilePresent()) {
                        if (segmentInfo.isMobileWhitelisted()) cpState = 4;
                    } else {
                        if (segmentInfo.isDeviceWhitelisted()) cpState = 3;
                    }
                } else {
                    // A logged-out user can only reach state 5, and only through device
                    // whitelisting; the mobile flags are not consulted.
                    if (segmentInfo.isDeviceWhitelisted()) cpState = 5;
                }
            }
        }
        return cpState;
    }

    /**
     * The analytics label of the user's CP state (see {@link #getCravePassStatus(UserSegmentStatus, int)}).
     */
    public static String getAnalyticsLabel(UserSegmentStatus userSegmentStatus, int cpGroup) {
        // Recomputes the state instead of taking it as input, so it reads the same login and
        // segment data as getCravePassStatus at call time.
        return CommonUtils.getCravePassStateLabel(getCravePassStatus(userSegmentStatus, cpGroup));
    }

    /**
     * Picks the login screen from a split treatment name: "off" and any unknown value go to
     * OlaFpLoginActivity, VariationA passes zone and area as the message lines, and VariationB
     * passes address line and postal code. A null treatment would throw NullPointerException from
     * the string switch. The Intent is only stored, never started here.
     */
    private static void routeLoginVariation(String treatment, Context context, CravePassPopupState cpPopupState) {
        AppState appState = AppState.getInstance();
        switch (treatment) {
            case "off":
            default:
                openOlaFpLogin(context, cpPopupState);
                break;
            case "VariationA":
                openOlaLoginWithMessages(appState.getZone(), appState.getArea(), context, cpPopupState);
                break;
            case "VariationB":
                openOlaLoginWithMessages(appState.getAddressLine(), appState.getPostalCode(), context, cpPopupState);
                break;
        }
    }
    /**
     * Only stores the Intent on the state; the caller decides when to launch it.
     */
    private static void openOlaLoginWithMessages(String line1, String line2, Context context, CravePassPopupState cpPopupState) {
        Intent intent = new Intent(context, NewOlaLoginActivity.class);
        intent.putExtra("primary_text_message", line1);
        intent.putExtra("secondary_text_message", line2);
        cpPopupState.setIntent(intent);
    }
    private static void openOlaFpLogin(Context context, CravePassPopupState cpPopupState) {
        cpPopupState.setIntent(new Intent(context, OlaFpLoginActivity.class));
    }

    /**
     * Creates the CP Popup state based on the CP status info, which is further used by CP pop-up
     * webview to initialise its layout parameters
     *
     * @param context           Required to get string
     * @param userSegmentStatus user's segment status that is used to fetch user,mobile data.
     * @param cpGroup           CP group
     * @param isPopup           whether the state is created for the popup
     * @return CpPopupState
     */
    public static CravePassPopupState createCravePassPopupState(Context context, UserSegmentStatus userSegmentStatus, int cpGroup, boolean isPopup) {
        // the host may point the page elsewhere (the stand-in API when run under Robolectric)
        Uri CRAVE_PASS_INFO_URI = Uri.parse(System.getProperty("foodpanda.crave_pass_url", "https://web-assets.example/android/crave-pass-android.html"));
        // The state is computed once and stored first, so every branch below returns it, even the
        // ones that set nothing else.
        int cpState = getCravePassStatus(userSegmentStatus, cpGroup);
        CravePassPopupState cpPopupState = new CravePassPopupState();
        cpPopupState.setState(cpState);
        // In popup mode, states 0 and 2 match no case, so the result carries only the state, with
        // a null title, URL and intent.
        if (isPopup) {
            switch (cpState) {
                case 5:
                    // With the Ola SDK enabled, the title stays unset and the intent comes from
                    // the login treatment; otherwise a LoginActivity intent asks for SMS
                    // verification.
                    if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
                        routeLoginVariation(SplitTreatments.getTreatment("login_communication"), context, cpPopupState);
                    } else {
                        cpPopupState.setTitle(context.getString(R.string.cp_unlock_pass_benefits));
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("sms_verification_needed", true);
                        cpPopupState.setIntent(intent);
                    }
                    break;
                case 3:
                case 4:
                    cpPopupState.setTitle(context.getString(R.string.cp_unlock_pass_benefits));
                    Intent intent = new Intent(context, PhoneNumberActivity.class);
                    cpPopupState.setIntent(intent);
                    break;
                case 1:
                    cpPopupState.setTitle(context.getResources().getString(R.string.cp_view_all_benefits));
                    // Any query on the base page URI is dropped before the status is appended.
                    // Here the page is asked for cp_status 6 while the cp_state extra stays 1, so
                    // the web activity acts on state 1.
                    Uri.Builder builder = CRAVE_PASS_INFO_URI.buildUpon().clearQuery();
                    builder.appendQueryParameter("cp_status", String.valueOf(6));
                    cpPopupState.setUrl(builder.build().toString());
                    intent = new Intent(context, CravePassPopupWebActivity.class);
                    intent.putExtra("url", cpPopupState.getUrl());
                    intent.putExtra("cp_state", cpPopupState.getState());
                    cpPopupState.setIntent(intent);
                    break;
            }
        } else {
            switch (cpState) {
                case 0:
                    // Explicitly resets the fields for state 0, leaving a result with no title,
                    // URL or intent that callers must check before launching.
                    cpPopupState.setTitle(null);
                    cpPopupState.setState(0);
                    cpPopupState.setIntent(null);
                    cpPopupState.setFinishOnResult(false);
                    break;
                case 1:
                case 2:
                    cpPopupState.setTitle(context.getResources().getString(R.string.cp_view_all_benefits));
                    Uri.Builder builder = CRAVE_PASS_INFO_URI.buildUpon().clearQuery();
                    // Example: state 2 yields the base page with cp_status=2 as its only query,
                    // and an intent that carries that URL and cp_state 2.
                    builder.appendQueryParameter("cp_status", String.valueOf(cpState));
                    cpPopupState.setUrl(builder.build().toString());
                    Intent intent = new Intent(context, CravePassPopupWebActivity.class);
                    intent.putExtra("url", cpPopupState.getUrl());
                    intent.putExtra("cp_state", cpPopupState.getState());
                    cpPopupState.setIntent(intent);
                    // States 1 and 2 set finishOnResult to true; states 3–5 below set it to false.
                    cpPopupState.setFinishOnResult(true);
                    break;
                case 3:
                case 4:
                case 5:
                    cpPopupState.setTitle(context.getResources().getString(R.string.cp_unlock_pass_benefits));
                    builder = CRAVE_PASS_INFO_URI.buildUpon().clearQuery();
                    builder.appendQueryParameter("cp_status", String.valueOf(cpState));
                    cpPopupState.setUrl(builder.build().toString());
                    intent = new Intent(context, CravePassPopupWebActivity.class);
                    intent.putExtra("url", cpPopupState.getUrl());
                    intent.putExtra("cp_state", cpPopupState.getState());
                    cpPopupState.setIntent(intent);
                    cpPopupState.setFinishOnResult(false);
                    break;
            }
        }
        return cpPopupState;
    }
}
