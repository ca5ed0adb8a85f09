// Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (Google Analytics install referrer): analytics is not rebuilt.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Install-referrer receiver stand-in: ignores the broadcast. */
public class CampaignTrackingReceiver extends BroadcastReceiver {
    /**
     * Ignored here; the Google Analytics receiver reads the install referrer from this broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
