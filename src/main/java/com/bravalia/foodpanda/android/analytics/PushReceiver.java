/*
 * Handles the broadcast sent when an Appboy push notification is opened. It marks the traffic
 * source as push, copies a UTM campaign if one is present, and opens DeepLinkActivity with a URI
 * built from the push payload.
 */
package com.bravalia.foodpanda.android.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravalia.foodpanda.android.welcome.activities.DeepLinkActivity;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("extra");

        String action = intent.getAction();
        // The expected action name is built from the app's package name; any other action reaching
        // this receiver is ignored.
        if ((context.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED").equals(action)) {

            // Without the extra bundle, the tap is not tracked and no activity starts.
            if (bundle != null) {
                boolean hasUtm = false;
                if (bundle.containsKey("UTM")) {
                    hasUtm = true;
                    AnalyticsTracker.campaign = bundle.getString("UTM");
                }

                AnalyticsTracker.source = "push";

                // Medium and the app-opened schedule are set only when a UTM value came with the
                // push; source is set to push in either case.
                if (hasUtm) {
                    AnalyticsTracker.medium = "push";
                    AnalyticsTracker.scheduleAppOpened();
                }

                Uri uri;
                // The l extra becomes the query string of a fixed push URI that DeepLinkActivity
                // receives as its data; without that extra the query is empty.
                if (bundle.containsKey("l")) {
                    String l = bundle.getString("l");
                    uri = Uri.parse("http://app.example/push?" + l);
                } else {
                    uri = Uri.parse("http://app.example/push?");
                }

                Intent newIntent = new Intent(context, DeepLinkActivity.class);
                newIntent.setData(uri);
                // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP with
                // SINGLE_TOP delivers the intent to an existing DeepLinkActivity instead of
                // stacking another one.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(newIntent);
            }
        }

    }
}
