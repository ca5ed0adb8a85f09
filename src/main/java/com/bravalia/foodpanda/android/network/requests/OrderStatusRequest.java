/*
 * Fetches an order's tracking or info data and rewrites its status history for display. After
 * parsing, postProcess sorts the history and removes rated entries, choosing how by whether
 * delivery is third-party and whether the order is a pickup. It also inserts temporary stale,
 * decline, pickup and pending entries, and may clear the stored last order. Several steps read and
 * write per-order values in app preferences keyed by the order code, so the result can depend on
 * earlier polls of the same order.
 */
package com.bravalia.foodpanda.android.network.requests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.checkout.LastOrder;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.util.CalendarUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class OrderStatusRequest extends FoodpandaRequest<OrderStatusDetailsResponse> {

    /**
     * The argument order tells the two constructors apart: callback first builds the track URL,
     * and callback last builds the info URL.
     */
    public OrderStatusRequest(ResponseCallback<OrderStatusDetailsResponse> callback,
                              String url) {
        super(Request.Method.GET, buildTrackUrl(url), null, callback);
    }

    private static String buildTrackUrl(String trackUrl) {
        return String.format(Locale.ENGLISH, "%s/orders/%s/track", getApiBaseUrl(), trackUrl);
    }

    public OrderStatusRequest(String trackUrl, ResponseCallback<OrderStatusDetailsResponse> callback) {
        super(Request.Method.GET, buildInfoUrl(trackUrl), null, callback);
    }

    /**
     * Returns an empty string when no country data is stored. Polygon configurations send the
     * resolved area's coordinates and others send its id; with Locale.ENGLISH, %f writes six
     * decimals with a dot, so 12.9716 becomes "12.971600".
     */
    private static String buildInfoUrl(String orderUrl) {
        String url = "";
        CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        if (countryData != null) {
            Area area = countryData.getResolvedArea();
            ApiConfiguration apiConfiguration = countryData.getApiConfiguration();
            if (apiConfiguration != null && apiConfiguration.isPolygon()) {
                url = String.format(Locale.ENGLISH, "%s/orders/%s/info?latitude=%f&longitude=%f&include=vendor_cart", getApiBaseUrl(), orderUrl, area.getLatitude2(),
                        area.getLongitude2());
            } else {
                url = String.format(Locale.ENGLISH, "%s/orders/%s/info?area_id=%s&include=vendor_cart", getApiBaseUrl(), orderUrl, area.getId());
            }
        }

        return url;
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return OrderStatusDetailsResponse.class;
    }

    @Override
    protected OrderStatusDetailsResponse postProcess(OrderStatusDetailsResponse response) throws VolleyError {
        return processDetailsResponse(response);
    }

    /**
     * Looks only at the top entry and adds at most one temporary entry at index 0. It adds one for
     * a reviewable order that is 621/622 or delivered, and for a rated order that is third-party
     * or a pickup. It also adds one for a third-party order that is preparing, 614 or 612, has a
     * confirmed delivery time with a CalendarUtils difference to now of zero or less, and is
     * eligible for delay.
     */
    private static void addPendingStatus(@NonNull OrderStatusDetailsResponse response) {
        ArrayList<OrderStatusDisplay> statusList = response.statusHistory;
        OrderStatusDisplay status = statusList.get(0);
        if (response.isStatus621Or622() || status.isDelivered()) {
            if (!response.isNotReviewable()) {
                statusList.add(0, createStatusDisplay(-2147483640, status.changedAt));
            }
        } else if (status.isRated()) {
            if (!response.isNotThirdPartyDelivery() || response.isPickup()) {
                statusList.add(0, createStatusDisplay(-2147483636, status.changedAt));
            }
        } else if (!response.isNotThirdPartyDelivery() && (status.isPreparing() || response.isStatus614Code() || response.isStatus612()) &&
                response.confirmedDeliveryTime != null &&
                CalendarUtils.getUtcMillisDifference(response.confirmedDeliveryTime.toCalendar(), Calendar.getInstance()) <= 0 &&
                isEligibleForDelay(response)) {
            statusList.add(0, createStatusDisplay(-2147483643, response.confirmedDeliveryTime));
        }
    }

    /**
     * Pickup orders, and histories containing any code 16 or 17 entry, are not eligible; a null
     * response or null history counts as eligible. Because addStaleStatus inserts code 16, an
     * order marked stale never gets the delay entry.
     */
    private static boolean isEligibleForDelay(OrderStatusDetailsResponse response) {
        if (response != null) {
            if (response.isPickup()) {
                return false;
            } else if (response.statusHistory != null) {
                for (OrderStatusDisplay orderStatus : response.statusHistory) {
                    if (orderStatus.code == 16 || orderStatus.code == 17) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Temporary entries carry an empty message and the type "temporary".
     */
    @NonNull
    private static OrderStatusDisplay createStatusDisplay(int code, OrderStatusDate date) {
        return new OrderStatusDisplay(code, "", "temporary", date);
    }

    private static void addStaleStatus(OrderStatusDetailsResponse response) {
        ArrayList<OrderStatusDisplay> statusList = response.statusHistory;
        int statusListSize = statusList.size();
        // Without an orderedAt the current time is used, so the six-hour check cannot pass and
        // nothing is added.
        Calendar orderCal = response.orderedAt == null ? Calendar.getInstance() : response.orderedAt.toCalendar();
        // Still preparing more than six hours after the order was placed
        if (statusListSize > 0 && CalendarUtils.getUtcMillisDifference(Calendar.getInstance(), orderCal) > 21600000L &&
                statusList.get(0).isPreparing()) {
            OrderStatusDate statusDate = new OrderStatusDate(Calendar.getInstance().getTime(), TimeZone.getDefault().getID());
            // The inserted code 16 entry is stamped with the current time in the device's default
            // time zone.
            statusList.add(0, new OrderStatusDisplay(16, null, null, statusDate));
            if (!response.isStatus621Or622()) {
                response.updateVendorStatus();
            }
        }
    }

    /**
     * internalStatusCode is recomputed only when none of the listed status checks hold and the
     * order is not a pickup; otherwise the parsed value stays.
     */
    private static void setLastUpdated(OrderStatusDetailsResponse response) {
        if (!response.isStatus71Code() && !response.isStatus61Or41Code() && !response.isStatus49() &&
                !response.isStatus62Code() && !response.isStatus614Code() && !response.isStatus615Code() &&
                !response.isStatus621Or622() && !response.isPickup() && !response.isStatus631() &&
                !response.isStatus64() && !response.isStatus67() && !response.isStatus65() &&
                !response.isStatus681() && !response.isStatus68() && !response.isStatus52() &&
                !response.isStatus59Family() && !response.isStatus53()) {
            response.internalStatusCode = response.deriveStatusCode();
        }
    }

    /**
     * When a rated entry is found at index i, the i entries ahead of it are scanned front to back
     * and each is removed unless it is delivered or inactive, and response.flag is set. The scan
     * then continues from index 1 with its bound reduced by i.
     */
    private static void removeDuplicateStatuses(OrderStatusDetailsResponse response) {
        ArrayList<OrderStatusDisplay> statusList = response.statusHistory;

        int statusSize = statusList.size();

        for (int i = 0; i < statusSize; i++) {
            if (statusList.get(i).isRated()) {
                response.flag = true;
                int j = 0;
                for (int k = 0; k < i; k++) {
                    OrderStatusDisplay status = statusList.get(j);
                    if (status.isDelivered() || status.isInactive()) {
                        j += 1; // Delivered and inactive statuses are kept.
                    } else {
                        statusList.remove(j);
                    }
                }
                statusSize = statusSize - i;
                i = 0;
            }
        }
    }

    /**
     * Removes only the first rated entry and the entry just before it, if any, and sets
     * response.flag. For [A, R, B] with R rated, index 1 is removed, then index 0, leaving [B].
     */
    private static void removeCompletedPair(OrderStatusDetailsResponse response) {
        ArrayList<OrderStatusDisplay> statusList = response.statusHistory;

        int statusSize = statusList.size();

        for (int i = 0; i < statusSize; i++) {
            if (statusList.get(i).isRated()) {
                response.flag = true;
                statusList.remove(i);
                if (i - 1 >= 0) {
                    statusList.remove(i - 1);
                }
                break;
            }
        }
    }

    private static void addDeclineStatus(OrderStatusDetailsResponse response) {
        ArrayList<OrderStatusDisplay> statusList = response.statusHistory;
        AppPreferences preferences = FoodpandaApplication.getCartStorage();
        // The first time a decline is shown, its time is saved under the order code, so later
        // polls show that same time instead of the current one.
        OrderStatusDate date = preferences.getTrafficManagerDecline(response.orderCode);
        if (date == null) {
            date = new OrderStatusDate(Calendar.getInstance().getTime(), TimeZone.getDefault().getID());
            preferences.saveTrafficManagerDecline(response.orderCode, date);
        }
        // The decline entry uses the code Integer.MIN_VALUE and the localized decline message.
        OrderStatusDisplay cancelledDisplay = new OrderStatusDisplay(Integer.MIN_VALUE,
                FoodpandaApplication.instance.getString(R.string.traffic_manager_decline_message), "temporary", date);
        statusList.add(0, cancelledDisplay);
    }

    private static void addPickupStatus(OrderStatusDetailsResponse response) {
        ArrayList<OrderStatusDisplay> statusList = response.statusHistory;
        Context context = FoodpandaApplication.instance;
        OrderStatusDisplay highlightedStatus = response.getHighlightedDisplay();
        AppPreferences preferences = FoodpandaApplication.getCartStorage();

        if (response.isStatus612() && highlightedStatus != null) {
            // A stored time of 0 is treated as not yet seen, so the first poll that sees 612
            // records the current time for this order.
            long appTime = preferences.get612Time(response.orderCode);
            if (appTime == 0) {
                appTime = System.currentTimeMillis();
                preferences.set612Time(response.orderCode, appTime);
            }
            // Measured from the highlighted status change to the app's first sight of 612. For
            // example, a first sight 10 minutes after the change gives 600000 ms, which is inside
            // the window, so the entry is added and the order is remembered.
            long timeDifference = appTime - highlightedStatus.getChangedAt().getTimeInMillis();
            // Between five and thirty minutes
            if (timeDifference >= 300000L && timeDifference <= 1800000L) {
                preferences.set612Exists(response.orderCode, true);
                statusList.add(0, createPickupDisplay(context, response.isPickup(), appTime));
            }
        } else if (preferences.is612Exists(response.orderCode)) {
            long appTime = preferences.get612Time(response.orderCode);
            String message = statusList.get(0).message;
            if (!TextUtils.isEmpty(message) && (message.contains("Delivered") || message.contains("late delivery"))) {
                statusList.add(1, createPickupDisplay(context, response.isPickup(), appTime));
            } else if (!context.getString(R.string.order_on_the_way).equalsIgnoreCase(message)) {
                statusList.add(0, createPickupDisplay(context, response.isPickup(), appTime));
            }
        }
    }

    @NonNull
    private static OrderStatusDisplay createPickupDisplay(Context context, boolean isPickup,
                                                          long pickupTime) {
        // The display date is the given millis in the device's default time zone, and the message
        // depends on whether the order is a pickup.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(pickupTime);
        OrderStatusDate statusDate = new OrderStatusDate(cal.getTime(), TimeZone.getDefault().getID());
        return new OrderStatusDisplay(612,
                context.getString(isPickup ? R.string.order_ready_for_pickup : R.string.order_on_the_way),
                "temporary", statusDate);
    }

    /**
     * Forgets the stored last order only when it has this order code, and clears any stored order
     * event for this code.
     */
    private static void clearLastOrder(OrderStatusDetailsResponse response) {
        LastOrder lastOrder = FoodpandaApplication.getAnalyticsHelper().getLastOrder();
        if (lastOrder != null && response.orderCode.equals(lastOrder.getOrderId())) {
            FoodpandaApplication.getAnalyticsHelper().setLastOrder(null);
        }
        if (!TextUtils.isEmpty(FoodpandaApplication.getCartStorage().getOrderEvent(response.orderCode))) {
            FoodpandaApplication.getCartStorage().setOrderEvent(response.orderCode, null);
        }
    }

    protected OrderStatusDetailsResponse processDetailsResponse(OrderStatusDetailsResponse response) throws VolleyError {
        // A missing or empty history is reported as a VolleyError, so the later steps read index 0
        // without their own size check.
        if (response.statusHistory == null || response.statusHistory.isEmpty()) {
            throw new VolleyError();
        }

        ArrayList<OrderStatusDisplay> statusList = response.statusHistory;
        // Sorting uses OrderStatusDisplay's natural order; every later step treats index 0 as the
        // current entry.
        Collections.sort(statusList);
        addStaleStatus(response);

        // Non-third-party delivery orders drop the first rated entry together with its neighbour;
        // third-party and pickup orders go through removeDuplicateStatuses instead.
        if (response.isNotThirdPartyDelivery() && !response.isPickup()) {
            removeCompletedPair(response);
        } else {
            removeDuplicateStatuses(response);
        }

        if (response.isStatus59Family()) {
            addDeclineStatus(response);
        } else if (response.isStatus52()) {
            // A 52 status replaces the top entry's code with a fixed value.
            statusList.get(0).code = (-2147483647);
        }

        // This is the same split as above: only third-party or pickup orders get the pickup entry,
        // and the list is sorted again so the inserted entry takes its place in the order.
        if (!(response.isNotThirdPartyDelivery() && !response.isPickup())) {
            addPickupStatus(response);
            Collections.sort(statusList);
        }

        OrderStatusDisplay status = statusList.get(0);
        // The stored last order is cleared for a 621/622 or delivered order that cannot be
        // reviewed, or whenever the top entry is inactive.
        if (((response.isStatus621Or622() || status.isDelivered()) && response.isNotReviewable()) || status.isInactive()) {
            clearLastOrder(response);
        }

        // addPendingStatus runs last, after every sort, so any entry it adds stays at index 0 in
        // the returned list.
        setLastUpdated(response);
        addPendingStatus(response);

        return response;
    }
}
