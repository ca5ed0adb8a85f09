/*
 * Builds the Appboy user id from the current customer data as a country prefix plus the customer's
 * user id. It keeps the last id handed out in cart storage, so isUserIdSynced can tell whether
 * Appboy already uses it.
 */
package com.bravalia.foodpanda.android.analytics;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.UserData;

public class AppboyUserId {

    /**
     * Method for getting the userId
     *
     * @return A string that represents de current userId or null if there is no active session.
     */
    public static String getUserId() {
        UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        // Reading the id has a side effect: whenever customer data exists, it overwrites the
        // stored id.
        return (userData != null) ? storeUserId(userData) : null;
    }

    public static boolean isUserIdSynced() {
        UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        // The comparison ignores case, so for userId 42 the built id IN_42 matches a stored in_42;
        // with no customer data the result is false.
        return userData != null && buildUserId(userData).equalsIgnoreCase(
                FoodpandaApplication.getCartStorage().getAppboyUniqueDeviceId());
    }

    private static String storeUserId(UserData userData) {
        String userId = buildUserId(userData);
        FoodpandaApplication.getCartStorage().setAppboyUniqueDeviceId(userId);
        return userId;
    }

    private static String buildUserId(UserData userData) {
        return getCountryPrefix() + userData.userId;
    }

    private static String getCountryPrefix() {
        return "IN_";
    }
}
