/*
 * Handles the install referrer broadcast. The referrer string is parsed as a query, and the UTM
 * fields and gclid it contains are saved to the installref preferences with an ir_sent flag. The
 * same intent is then passed to the Google Analytics CampaignTrackingReceiver so it records the
 * campaign too.
 */
package com.bravalia.foodpanda.android.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.UrlQuerySanitizer;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class TvcInstallReferrer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The referrer is appended to a fixed URL so UrlQuerySanitizer can split it into
        // parameters; a missing extra becomes the text null and yields none of the keys read
        // below.
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer("www.app.example/push?" + intent.getStringExtra("referrer"));
        SharedPreferences.Editor editor = context.getSharedPreferences("installref", Context.MODE_PRIVATE).edit();
        // Set before any parsing, so the flag is written even when the referrer carries none of
        // the fields.
        editor.putBoolean("ir_sent", true);

        try {
            // getValue returns null for an absent parameter, so calling equals on it throws and
            // the empty catch skips that key; only parameters that are present get stored. The
            // same pattern repeats for each key below.
            if (!sanitizer.getValue("utm_source").equals(null)) {
                editor.putString("utm_source", sanitizer.getValue("utm_source"));
            }
        } catch (Exception e) {
        }

        try {
            if (!sanitizer.getValue("utm_medium").equals(null)) {
                editor.putString("utm_medium", sanitizer.getValue("utm_medium"));
            }
        } catch (Exception e) {
        }

        try {
            if (!sanitizer.getValue("utm_campaign").equals(null)) {
                editor.putString("utm_campaign", sanitizer.getValue("utm_campaign"));
            }
        } catch (Exception e) {
        }

        try {
            if (!sanitizer.getValue("utm_content").equals(null)) {
                editor.putString("utm_content", sanitizer.getValue("utm_content"));
            }
        } catch (Exception e) {
        }

        try {
            if (!sanitizer.getValue("utm_term").equals(null)) {
                editor.putString("utm_term", sanitizer.getValue("utm_term"));
            }
        } catch (Exception e) {
        }

        try {
            if (!sanitizer.getValue("gclid").equals(null)) {
                editor.putString("gclid", sanitizer.getValue("gclid"));

            }
        } catch (Exception e) {
        }

        // commit writes synchronously, so the values are saved before the intent is forwarded and
        // before the receiver returns.
        editor.commit();

        // Forwarded only after the local copy is saved; the analytics receiver gets the same
        // intent this receiver was given.
        CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
        receiver.onReceive(context, intent);
    }

}
