/*
 * Feeds the app a push broadcast and follows it to the screen it opens. The push carries a title,
 * a text and a JSON "extra". The extra's "l" becomes the query of the deep link and its "UTM"
 * becomes the tracked campaign. After the main looper runs, exactly one notification must be
 * posted, and sending its content intent must start the deep-link activity with that link and the
 * campaign set.
 */
package com.bravalia.foodpanda.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.welcome.activities.DeepLinkActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A received push posts the notification the app's factory builds; opening it opens the push's deep link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushPostsItsNotificationWhichOpensTheLink() throws Exception {
        // The "l" value ends up in the link as it stands, spaces unencoded, as the expected data
        // string shows.
        JSONObject pairs = new JSONObject().put("l", "c=IN&s=s&f=South Indian").put("UTM", "dosa_day");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(Host.app().getPackageName())
                .putExtra("_ab", "true")
                .putExtra("t", "Dosa day")
                .putExtra("a", "20% off South Indian tonight")
                .putExtra("extra", pairs.toString());
        Host.app().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager lists every posted notification, so the size check also rules out a
        // second one.
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Dosa day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, notification.vibrate.length); // CustomNotificationFactory's silent vibration

        // Sending the content intent and idling again runs the activity start it wraps, which
        // Robolectric records rather than launches.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://app.example/push?c=IN&s=s&f=South Indian", opened.getDataString());
        assertEquals("dosa_day", AnalyticsTracker.campaign);
    }
}
