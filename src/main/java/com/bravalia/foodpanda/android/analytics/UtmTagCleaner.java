/*
 * Resets campaign attribution in the Google Tag Manager data layer. Three seconds after the call,
 * it pushes every campaign key with the values held in the static fields and sets tvc_cp_present
 * to false.
 */
package com.bravalia.foodpanda.android.analytics;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

public class UtmTagCleaner {
    /**
     * None of these fields is assigned anywhere in the class, so each push below sends null.
     */
    private static String utmSource = null;
    private static String utmMedium = null;
    private static String utmCampaign = null;
    private static String utmTerm = null;
    private static String utmContent = null;
    private static String gclid = null;
    private static String trafficSource = null;

    public static void clearCampaignTags(final Context context) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; the context is held until the delayed task runs.
        new Handler().postDelayed(() -> {
            DataLayer dataLayer =
                    TagManager.getInstance(context).getDataLayer();
            //Clearing the campaign tags by seting the null value and tvc_cp_present flag to false
            dataLayer.push("utm_source", utmSource);
            dataLayer.push("utm_medium", utmMedium);
            dataLayer.push("utm_campaign", utmCampaign);
            dataLayer.push("utm_term", utmTerm);
            dataLayer.push("utm_content", utmContent);
            dataLayer.push("gclid", gclid);
            dataLayer.push("traffic_source", trafficSource);

            dataLayer.push("tvc_cp_present", "false");

        }, 3000);

    }
}
