/*
 * Handles Appboy in-app message callbacks and turns the uri of a clicked message into app
 * navigation. Each received message is left to the library's default handling and shown at once. A
 * click parses the uri's query into a map and routes it. Some query parameters post a filter event
 * followed by an ApplyFiltersEvent on the default EventBus; anything else opens DeepLinkActivity
 * with the uri. The Context passed to the constructor is kept for the handler's whole life and is
 * used to start that activity.
 */
package com.bravalia.foodpanda.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appboy.models.IInAppMessage;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.InAppMessageOperation;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.bravalia.foodpanda.android.util.events.ApplyFiltersEvent;
import com.bravalia.foodpanda.android.holders.CollectionFilterEvent;
import com.bravalia.foodpanda.android.welcome.activities.DeepLinkActivity;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class DeepLinkHandler implements IInAppMessageManagerListener {

    private final Context context;

    public DeepLinkHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onInAppMessageReceived(IInAppMessage inAppMessage) {
        // Returning false leaves the message to the library's default handling.
        return false;
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {

    }

    @Override
    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {
        return InAppMessageOperation.DISPLAY_NOW;
    }

    @Override
    public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser) {
        if (inAppMessage != null) {
            final Uri uri = inAppMessage.getUri();
            if (uri == null) {
                return true;
            } else {
                Map<String, String> deepLinkParams = parseUriParams(uri);
                routeDeepLink(deepLinkParams, uri, context);
            }
        }
        if (inAppMessageCloser != null) {
            // The closer runs only after routing has posted its events or started the activity.
            inAppMessageCloser.close(true);
        }
        return true;
    }

    @Override
    public boolean onInAppMessageButtonClicked(MessageButton button, InAppMessageCloser inAppMessageCloser) {
        // A button click only dismisses the message; it takes no button-specific action and
        // follows no deep link.
        if (inAppMessageCloser != null) {
            inAppMessageCloser.close(true);
        }
        return true;
    }


    /**
     * Parses the query parameters of the uri
     */
    private Map<String, String> parseUriParams(Uri uri) {
        return UrlUtils.parseQuery(uri.toString());
    }

    private static void routeDeepLink(Map<String, String> deepLinkParams, Uri uri, Context context) {

        boolean proceedWithFilters = false;
        // Filter events are used only when "c" equals "IN" and "s" equals "s", both ignoring case.
        // Any other uri, or a null map, goes to the activity. Example: ?c=in&s=s&f=a,b posts the
        // "f" filter with [a, b].
        if( deepLinkParams != null
                && deepLinkParams.get("c") != null
                && deepLinkParams.get("c").equalsIgnoreCase("IN")
                && deepLinkParams.containsKey("s")
                && "s".equalsIgnoreCase(deepLinkParams.get("s")))
        {
            EventBus bus = EventBus.getDefault();

            // Only the first key found among op, f, fc and qf is used, checked in that order, so
            // ?c=IN&s=s&f=x&fc=y uses f alone.
            if(deepLinkParams.containsKey("op")){ //online payments
                ArrayList<String> cuisineList = new ArrayList<>();
                cuisineList.add("onlinepayment");
                bus.post(new CollectionFilterEvent(cuisineList, false, true, false));
                bus.post(new ApplyFiltersEvent());
            } else if(deepLinkParams.containsKey("f")){
                // The three booleans differ by key: f sets the third, fc sets the first, and op
                // and qf both set the second.
                bus.post(new CollectionFilterEvent(getListParam(deepLinkParams,"f"), false, false, true));
                bus.post(new ApplyFiltersEvent());
            } else if(deepLinkParams.containsKey("fc")){
                bus.post(new CollectionFilterEvent(getListParam(deepLinkParams,"fc"), true, false, false));
                bus.post(new ApplyFiltersEvent());
            } else if(deepLinkParams.containsKey("qf")){
                bus.post(new CollectionFilterEvent(getListParam(deepLinkParams,"qf"), false, true, false));
                bus.post(new ApplyFiltersEvent());
            } else {
                // A uri that passes the "c" and "s" check but has none of the filter keys still
                // opens the activity.
                proceedWithFilters = true;
            }
        } else {
            proceedWithFilters = true;
        }

        if(proceedWithFilters){
            openDeepLinkActivity(uri, context);
        }
    }

    private static ArrayList<String> getListParam(Map<String, String> deepLinkParams, String paramKey) {
        String filters = deepLinkParams.get(paramKey);
        // String.split drops trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps an
        // empty entry in the middle.
        String[] filterArray = filters.split(",");
        return new ArrayList<>(Arrays.asList(filterArray));
    }

    private static void openDeepLinkActivity(Uri uri, Context context) {
        // Open the deep link uri in DeepLinkActivity
        if(context != null) {
            final Intent deeplinkIntent = new Intent(context, DeepLinkActivity.class);
            deeplinkIntent.setData(uri);
            // SINGLE_TOP with CLEAR_TOP reuses an existing DeepLinkActivity instead of stacking
            // another one. NEW_TASK is needed because the context may not be an Activity.
            deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(deeplinkIntent);
        }
    }

}
