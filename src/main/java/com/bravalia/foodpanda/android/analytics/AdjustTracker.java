/*
 * Turns app state (cart, vendor, location, search filters, user and device data) into string
 * key/value maps and sends them to the Adjust SDK as events. Each public track method builds its
 * maps through the build and add helpers, then attaches them as per-event callback and partner
 * parameters, as SDK-wide session parameters, or both, before calling Adjust.trackEvent. Most
 * inputs are read from shared application state: the analytics helper's customer and country data,
 * the global cart, the vendor filter and the static vendor list on AnalyticsTracker2. Builders
 * catch and drop exceptions, so a partly filled map is still sent rather than failing the caller.
 * Several helpers render lists as bracketed, quoted strings, except that a one-item list is
 * reduced to its bare value.
 */
package com.bravalia.foodpanda.android.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.checkout.LastOrder;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.VendorFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract and holding only static members, so it is used through its methods and not created as
 * an object.
 */
public abstract class AdjustTracker {
    /**
     * Log tag for the parameter dumps written by the two parameter helpers.
     */
    public static final String TAG = AdjustTracker.class.getSimpleName();

    // Counts a new session once more than 30 minutes have passed since the last one
    public static void refreshSession() {
        // The timestamp is only reset when a new session starts, so it marks the start of the
        // current session rather than the latest call; calls within the window leave both counters
        // alone.
        if(System.currentTimeMillis() - SessionManager.getSessionTimestamp() > 1800000L) {
            SessionManager.setSessionTimestamp(System.currentTimeMillis());
            SessionManager.setAmountSessions(SessionManager.getAmountSessions() + 1);
        }
    }

    /**
     * Copies the map and sends every entry to the SDK as both a session callback parameter and a
     * session partner parameter, which the SDK attaches to later activity rather than to this
     * event alone. The event is only checked for null and is not changed, so callers must call
     * this before trackEvent for the values to go out with that event.
     */
    public static void addSessionParameters(AdjustEvent adjustEvent, HashMap<String, String> callbacks) {
        if(callbacks == null) return;
        HashMap<String,String> merged = new HashMap<>(callbacks);
        if(adjustEvent != null) {
            Log.d(TAG, "------SessionCallbackParameters------");
            for (Map.Entry<String, String> pair : merged.entrySet()) {
                Adjust.addSessionCallbackParameter(pair.getKey(), pair.getValue());
            }

            Log.d(TAG, "------SessionPartnerParameters------");
            for (Map.Entry<String, String> pair : merged.entrySet()) {
                Adjust.addSessionPartnerParameter(pair.getKey(), pair.getValue());
            }
        }
    }

    /**
     * Adds every map entry to the given event twice, once as a callback parameter and once as a
     * partner parameter, and returns the same event so calls can be chained; a null map or a null
     * event leaves the event as it was.
     */
    public static AdjustEvent addEventParameters(AdjustEvent adjustEvent, HashMap<String, String> callbacks) {
        if(callbacks == null) return adjustEvent;
        HashMap<String,String> merged = new HashMap<>(callbacks);

        if(adjustEvent != null) {
            Log.d(TAG, "------CallbackParameters------");
            for (Map.Entry<String, String> pair : merged.entrySet()) {
                adjustEvent.addCallbackParameter(pair.getKey(), pair.getValue());
            }

            Log.d(TAG,"------PartnerParameters------");
            for (Map.Entry<String, String> pair : merged.entrySet()) {
                adjustEvent.addPartnerParameter(pair.getKey(), pair.getValue());
            }
        }

        return adjustEvent;
    }

    /**
     * Sends session parameters made of country and area data, device data and, when customer data
     * is populated, the user id, then tracks the event; any exception is swallowed so the caller
     * is never affected.
     */
    public static void trackUserEvent(long totalTimeInSec) {
        try {
            String userId = null;

            HashMap<String, String> callbacks = new HashMap<>();
            // The helpers fill and return the same map, so the order decides nothing here except
            // which helper's value wins on a shared key.
            callbacks = addCountryAreaParameters(callbacks);
            callbacks = addDeviceParameters(callbacks);

            // User Id
            HashMap<String, String> merged = new HashMap<>(callbacks);
            UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
            if (UserData.isPopulated(userData)) {
                userId = userData.details.get("id");
            }

            if (userId != null) {
                merged.put("user_id", userId);
            }

            AdjustEvent event = new AdjustEvent("og9tf2");
            addSessionParameters(event, merged);
            Adjust.trackEvent(event);
        } catch (Exception e) {

        }
    }

    /**
     * Picks the event by login type, matched case-insensitively against three fixed values, and
     * sends the user id as a session parameter; with no user data the id is sent as "-1".
     */
    public static void trackLoginEvent(String loginType, UserData userData) {
        long userId = -1;
        if (userData != null) {
            userId = userData.userId;
        }

        HashMap<String, String> callbacks = new HashMap<>();

        try {
            callbacks.put("user_id", userId + "");
        } catch (Exception e) {

        }
        AdjustEvent event = null;
        if ("social_login".equalsIgnoreCase(loginType)) {
            event = new AdjustEvent("aad6kn");
        } else if ("Login".equalsIgnoreCase(loginType)) {
            event = new AdjustEvent("jl2wod");
        } else if ("Signup".equalsIgnoreCase(loginType)) {
            event = new AdjustEvent("24x7d1");
        }

        addSessionParameters(event, callbacks);
        Adjust.trackEvent(event);
    }

    /**
     * Sends the vendor's id, name, chain, rating and cuisine names as event parameters, plus a
     * content id made of area id and vendor id joined by an underscore, for example area "45" and
     * vendor 123 giving "45_123".
     */
    public static void trackVendorView(String vendorType, double time, int position, Vendor vendor) {
        String areaId = null;
        // Send vendor name, vendor id, chain id, ratings, reviews and cuisine to Adjust SDK
        HashMap<String, String> callbacks = buildVendorParameters(vendor);
        // Area details
        CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        if(countryData != null) {
            Area area = countryData.getResolvedArea();
            if(area != null) {
                areaId = area.getId();
            }
        }

        AdjustEvent event = new AdjustEvent("g2q7lx");
        event = addEventParameters(event, callbacks);

        event.addPartnerParameter("fb_content_id", areaId+"_"+vendor.id);
        event.addPartnerParameter("fb_content_type", "product");

        Adjust.trackEvent(event);
    }

    /**
     * Sends up to four events for one order: the main purchase event always, a voucher event when
     * the cart has a voucher code, an acquisition event when newCustomer is 1, and a final event
     * carrying the cp_user flag. Cart parameters (user, country, city, area) go out as session
     * parameters and purchase parameters (vendor, transaction, payment method) as event
     * parameters; the voucher event takes both as event parameters instead.
     */
    public static void trackPurchase(int newCustomer, double total, String transactionId, ShoppingCart cart, boolean isCpUser) {

        HashMap<String, String> purchase = buildPurchaseParameters(transactionId, cart);
        HashMap<String, String> cartParam = buildCartParameters(transactionId, cart);

        AdjustEvent event = new AdjustEvent("6vn1e7");
        // Set before the main event is tracked so the session values go out with it.
        addSessionParameters(event, cartParam);

        event = addEventParameters(event, purchase);
        // Only the value 1 counts as a new customer; any other value is reported as "false".
        if (newCustomer == 1) {
            event.addCallbackParameter("is_acquisition", "true");
            event.addPartnerParameter("is_acquisition", "true");
        } else {
            event.addCallbackParameter("is_acquisition", "false");
            event.addPartnerParameter("is_acquisition", "false");
        }
        event.addCallbackParameter("total_transaction", total + "");
        event.addCallbackParameter("currency", "INR");

        event.addPartnerParameter("total_transaction", total + "");
        event.addPartnerParameter("currency", "INR");
        Address address = cart.getAddress();
        if (address != null && cart.getVendor() != null) {
            // Same area-and-vendor content id format as the vendor view event, taken here from the
            // delivery address instead of the resolved area.
            event.addPartnerParameter("fb_content_id", address.getAreaId() + "_" + cart.getVendor().id);
        }

        event.addPartnerParameter("fb_content_type", "product");
        event.addPartnerParameter("fb_currency", "USD");

        // Revenue is given to the SDK separately from the total_transaction string parameter so it
        // is counted as revenue and not only as a label.
        event.setRevenue(total, "INR");

        // The transaction id is wrapped in braces, for example "A17" becomes "{A17}".
        String orderId = "{"+transactionId+"}";
        event.setOrderId(orderId);
        Adjust.trackEvent(event);


        String voucherCode = cart.getVoucherCode();
        // The voucher event is only sent when there is a code, so its coupon_code is never empty.
        if (!TextUtils.isEmpty(voucherCode)) {
            String couponCode = voucherCode;
            AdjustEvent mpEvent =  new AdjustEvent("tov5pn");
            mpEvent = addEventParameters(mpEvent, purchase);
            mpEvent = addEventParameters(mpEvent, cartParam);
            mpEvent.addCallbackParameter("total_transaction", total + "");
            mpEvent.addCallbackParameter("currency", "INR");

            mpEvent.addPartnerParameter("total_transaction", total + "");
            mpEvent.addPartnerParameter("currency", "INR");

            mpEvent.addCallbackParameter("coupon_code", couponCode);
            mpEvent.addPartnerParameter("coupon_code", couponCode);

            if (newCustomer == 1) {
                mpEvent.addCallbackParameter("is_acquisition", "true");
                mpEvent.addPartnerParameter("is_acquisition", "true");
            } else {
                mpEvent.addCallbackParameter("is_acquisition", "false");
                mpEvent.addPartnerParameter("is_acquisition", "false");
            }

            Adjust.trackEvent(mpEvent);
        }


        if (newCustomer == 1) {
            AdjustEvent acqEvent = new AdjustEvent("cpgu3j");
            addSessionParameters(acqEvent, cartParam);
            acqEvent = addEventParameters(acqEvent, purchase);
            acqEvent.addCallbackParameter("total_transaction", total + "");
            acqEvent.addCallbackParameter("currency", "INR");

            acqEvent.addPartnerParameter("total_transaction", total + "");
            acqEvent.addPartnerParameter("currency", "INR");

            // Unlike the voucher event, this one is sent with or without a voucher, so an empty
            // code is turned into null.
            String couponCode = TextUtils.isEmpty(voucherCode) ? null : voucherCode;
            acqEvent.addCallbackParameter("coupon_code", couponCode);
            acqEvent.addPartnerParameter("coupon_code", couponCode);
            Adjust.trackEvent(acqEvent);
        }


        AdjustEvent cpEvent = new AdjustEvent("sorofd");
        addSessionParameters(cpEvent, cartParam);
        cpEvent = addEventParameters(cpEvent, purchase);
        cpEvent.addCallbackParameter("cp_user", isCpUser ? "Yes" : "No");

        cpEvent.addPartnerParameter("cp_user", isCpUser ? "Yes" : "No");
        Adjust.trackEvent(cpEvent);
    }

    /**
     * Sends the voucher id and, when present, the rejection reason as event parameters.
     */
    public static void trackVoucherRejection(String rejectionReason, String voucherId) {
        HashMap<String, String> voucherParams = buildVoucherParameters( rejectionReason, voucherId);
        AdjustEvent event = new AdjustEvent("4efwr6");
        event = addEventParameters(event, voucherParams);
        Adjust.trackEvent(event);
    }

    /**
     * Turns the current vendor filter into two strings: a list of which filter groups are active
     * and a bracketed list of their values. For example a quick filter "Veg" and a budget "$$"
     * give groups ["Quick Filter","Budget"] and filter "[Veg,$$]".
     */
    public static void trackSearch(String searchQuery) {
        // Search Meta Data
        VendorFilter vendorFilter = FoodpandaApplication.getVolleyManager(false);

        String sort = vendorFilter.getSortLabel();
        String quickFilter = vendorFilter.getSelectedTagsText();
        String cuisineTags = vendorFilter.getSelectedIdsText();
        String budget = vendorFilter.getSelectedCharacteristicsText();


        String selectedFilter = "";
        List<String> filterList = new ArrayList<>(3);


        if(!TextUtils.isEmpty(quickFilter)) {
            filterList.add("Quick Filter");
            // The quick filter is always first, so it never needs a leading comma; later groups
            // add one only when something came before them.
            selectedFilter += quickFilter + "";
        }

        if(!TextUtils.isEmpty(cuisineTags)) {
            filterList.add("Cuisines");
            selectedFilter += (TextUtils.isEmpty(selectedFilter) ? "" : ",") + cuisineTags;
        }


        if(!TextUtils.isEmpty(budget)) {
            filterList.add("Budget");
            selectedFilter += (TextUtils.isEmpty(selectedFilter) ? "" : ",") + budget;
        }


        if(!TextUtils.isEmpty(selectedFilter)) {
            // Brackets are added here around the plain comma-joined values, which are not quoted,
            // unlike the lists built by joinQuotedList.
            selectedFilter = "[" + selectedFilter;
            selectedFilter += ("]");
        } else{
            selectedFilter = "";
        }
        String categoryList = joinQuotedList(filterList);

        // Search Meta Data
        HashMap<String, String> searchParams = buildSearchParameters(searchQuery, AnalyticsTracker2.vendors, categoryList, sort, selectedFilter
        );

        AdjustEvent event = new AdjustEvent("e4g4t2");
        event = addEventParameters(event, searchParams);
        // Covers every vendor in the list, not just the first three used for vendor_ids and
        // vendor_names.
        String vendorCodes = buildVendorCodes(AnalyticsTracker2.vendors);
        if(!TextUtils.isEmpty(vendorCodes)) {
            event.addPartnerParameter("fb_content_id", vendorCodes);
        }

        event.addPartnerParameter("fb_content_type", "product");
        Adjust.trackEvent(event);
    }

    /**
     * Sends all checkout data as session parameters. The helpers write into the same map in order,
     * so keys that appear in more than one helper, such as city, area_id and area_name, keep the
     * value from addLocationParameters, which runs last.
     */
    public static void trackCheckoutCompleted(boolean newCustomer, double total, String transactionID) {
        HashMap<String, String> map = new HashMap<>();
        addAreaParametersAlways(map);
        addCartParameters(map);
        addLocationParameters(map);

        map.put("new_customer", "" + newCustomer);
        map.put("transaction_id", transactionID);

        ShoppingCart cart = FoodpandaApplication.getCart();
        if (cart != null) {
            // "na" is sent when the cart has no payment type; with no cart the key is left out.
            map.put("payment_method", (cart.getPaymentType() != null) ? cart.getPaymentType().paymentTypeCode : "na");
        }

        AdjustEvent event = new AdjustEvent("yih59m");
        addSessionParameters(event, map);
        Adjust.trackEvent(event);
    }

    /**
     * Writes vendor details into the map, turning nulls into the text "null" through string
     * concatenation. Only the first menu is read, and menus, categories and cuisines are all cut
     * to their first three entries. Ids are written as bracketed quoted lists, for example
     * categories 4 and 9 give ["4","9"] and a single category 4 gives ["4"]; unlike the shared
     * list helpers, a single id keeps its brackets here.
     */
    private static void addVendorParameters(Map<String, String> map, Vendor vendor) {
        if (vendor != null) {
            map.put("restaurant_name", "" + vendor.name);
            map.put("restaurant_id", "" + vendor.id);
            map.put("payment_methods", "" + vendor.paymentTypes);

            if(vendor.chain != null) {
                map.put("chain_name", "" + vendor.chain.name);
                map.put("chain_id", "" + vendor.chain.id);
            }

            map.put("avg_restaurant_rating", "" + vendor.rating);
            map.put("restaurant_reviews", "" + vendor.reviewCount);

            // MENU PART STARTS
            if (vendor.menus != null) {
            if(vendor.menus != null && vendor.menus.size()> 0 ) {
                Menu menu = vendor.menus.get(0);
                    if(menu != null) {
                        if(menu.getMenuCategories() != null) {
                            List<MenuCategory> categories = takeFirst(menu.getMenuCategories(),3);
                            // Uses the list's own toString form, which relies on how the element
                            // type prints itself.
                            map.put("menu_category_names", "" + categories.toString());

                            int i = 0;
                            String menuString = "";
                            for(MenuCategory category : categories) {
                                if(i == 0)
                                menuString += "["+"\""+ category.getId() + "\"";
                                else if(i == categories.size() - 1)
                                    menuString += ","+"\""+ category.getId() + "\"]";
                                else
                                menuString += ","+"\""+ category.getId() + "\"";


                                // A one-item list takes only the first branch above, so its
                                // closing bracket is added here.
                                if(i == 0 && i == categories.size() - 1)
                                menuString += "]";

                                i++;
                            }
                            map.put("menu_category_ids","" + menuString );
                        }
                    }
                }
            }
            // MENU PART ENDS
            if (vendor.cuisines != null) {
                List<Cuisine> cuisines = takeFirst(vendor.cuisines,3);
                map.put("cuisine_names", "" + cuisines.toString());

                int j = 0;
                String menuString = "";
                for(Cuisine cuisine: cuisines) {
                    if(j == 0)
                        menuString += "["+"\""+ cuisine.getId() + "\"";
                    else if(j == cuisines.size() - 1)
                        menuString += ","+"\""+ cuisine.getId() + "\"]";
                    else
                        menuString += ","+"\""+ cuisine.getId() + "\"";


                    if(j == 0 && j == cuisines.size() - 1)
                        menuString += "]";

                    j++;
                }

                map.put("cuisine_ids", "" + menuString);
            }
        }
    }

    /**
     * Adds vendor parameters and one entry per cart item that has a product, each holding a small
     * JSON object as a string. Keys are numbered by how many items were added before, so three
     * items give dish_id, dish_id1 and dish_id2; items with no product do not use up a number.
     */
    private static void addCartParameters(Map<String, String> map) {
        ShoppingCart cart = FoodpandaApplication.getCart();
        if (cart != null) {
            if (cart.getVendor() != null) {
                // Vendor INFO
                addVendorParameters(map, cart.getVendor());

                if(cart.getProducts() != null) {
                    int i = 0;
                    for (LocalShoppingCartProduct item : cart.getProducts()) {
                        if(item.getProduct() != null) {
                            // One JSON object per cart item
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Dish id and price come from the variation, so an item without
                                // one reports only currency and quantity.
                                if (item.getVariation() != null) {
                                    jsonObject.put("dish_id", "" + item.getVariation().getVariationId());
                                    jsonObject.put("price", "" + item.getVariation().price);
                                }

                                jsonObject.put("currency", "INR");
                                jsonObject.put("quantity", "" + item.getQuantity());

                                // The counter moves only after the entry is stored, so an item
                                // whose JSON building throws does not leave a gap in the key
                                // numbers.
                                map.put((i == 0 )? "dish_id" : "dish_id" + i, jsonObject.toString());
                                i++;
                            } catch (JSONException e) {

                            }

                        }

                    }

                }
            }
        }
    }

    /**
     * Copies city, resolved area and language details into the map, writing only the parts that
     * are present; it overwrites any values already under the same keys.
     */
    private static void addLocationParameters(Map<String, String> parameters) {
        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        if (countryLocalData != null) {
            if (countryLocalData.getCity() != null) {
                parameters.put("city", countryLocalData.getCity().getName());
                parameters.put("city_id", countryLocalData.getCity().getCityId()+"");
            }
            if (countryLocalData.getResolvedArea() != null) {
                if (countryLocalData.getResolvedArea().getId() != null) {
                    parameters.put("area_id", countryLocalData.getResolvedArea().getId());
                }

                parameters.put("area_name", countryLocalData.getResolvedArea().getName());
                if (countryLocalData.getResolvedArea().getPostCode() != null) {
                    parameters.put("zip_code", countryLocalData.getResolvedArea().getPostCode());
                }

                // Coordinates of exactly zero on both axes count as unset, so the location keys
                // are left out.
                if (countryLocalData.getResolvedArea().getLatitude() != 0 || countryLocalData.getResolvedArea().getLongitude() != 0) {
                    parameters.put("latitude", countryLocalData.getResolvedArea().getLatitude2() + "");
                    parameters.put("longitude", countryLocalData.getResolvedArea().getLongitude2() + "");
                }
            }

            if (countryLocalData.getLanguage() != null) {
                parameters.put("language", "" + countryLocalData.getLanguage().getName());
                parameters.put("language_id", countryLocalData.getLanguage().getLanguageId() + "");
            }
        }
    }

    /**
     * Returns a view of at most the first count items, for example size 5 and count 3 give items 0
     * to 2 and size 2 gives both items. The result is a subList view, so it shares storage with
     * the source list rather than copying it.
     */
    public static <T> List<T> takeFirst(List<T> list,int count) {
        int size = list.size() <= count ? list.size() : count;
        return list.subList(0, size);
    }

    /**
     * Sends rating, vendor and, when the order is known, transaction id as event parameters.
     */
    public static void trackRating(int vendorId, String vendorName, int ratings, LastOrder checkoutResult) {
        HashMap<String, String> parameters = buildRatingParameters(vendorId, vendorName, ratings, checkoutResult);
        AdjustEvent event = new AdjustEvent("fw67b7");
        event = addEventParameters(event, parameters);
        Adjust.trackEvent(event);
    }


    /**
     * Builds user and delivery-address parameters; the user id is "-1" when there is no customer
     * data. Any exception stops filling and the map is returned as it stands, so a null cart gives
     * an empty map.
     */
    public static HashMap<String, String> buildCartParameters(String transactionID, ShoppingCart cart) {
        HashMap<String, String> parameters = new HashMap<>();
        try {
            Address address = cart.getAddress();

            UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
            long userId = (userData != null) ? userData.userId : -1;
            parameters.put("user_id", userId + "");

            if(address != null) {
                String areaId = address.getAreaId();
                String areaName = address.getFormattedAddress();
                String cityName = address.getCity();
                Area area = address.toArea();
                parameters.put("country", "India");
                parameters.put("city", cityName);
                parameters.put("area_id", areaId);
                parameters.put("area_name", areaName);
                // The tracking id is the id of the area made from the address, and is left out
                // when there is none.
                String trackingId = (area != null) ? area.getId() : null;
                if (trackingId != null) {
                    parameters.put("tracking_id", trackingId);
                }
            }
        } catch (Exception e) {
        }
        return parameters;
    }

    /**
     * Builds vendor, transaction and payment parameters from the cart. The key cuisine_names holds
     * the bracketed name list from buildCuisineIds. The payment method is read last, so if reading
     * it throws, the vendor and transaction values already stored are still returned.
     */
    public static HashMap<String, String> buildPurchaseParameters(String transactionID, ShoppingCart cart) {
        HashMap<String, String> parameters = new HashMap<>();
        try {
            Vendor vendor = cart.getVendor();
            PaymentType paymentType = cart.getPaymentType();
            if (vendor != null) {
                parameters.put("vendor_id", vendor.id + "");
                parameters.put("vendor_name", vendor.name);
                parameters.put("rating_score", vendor.rating + "");
                parameters.put("rating_quantity", vendor.reviewCount + "");
                String cuisineIds = buildCuisineIds(vendor.cuisines);
                if(cuisineIds != null) {
                    parameters.put("cuisine_names", cuisineIds+"");
                }

                if(vendor.chain != null) {
                    parameters.put("chain_id", vendor.chain.id+ "");
                }
            }
            parameters.put("transaction_id", transactionID);
            parameters.put("payment_method", paymentType.name);
        } catch (Exception e) {
        }
        return parameters;
    }

    /**
     * Builds the vendor parameters used by the vendor view event; a null vendor gives an empty
     * map.
     */
    public static HashMap<String, String> buildVendorParameters(Vendor vendor) {
        HashMap<String, String> parameters = new HashMap<>();
        if(vendor == null) return parameters;
        try {
            parameters.put("vendor_id", "" + vendor.id);
            if(vendor.chain != null)
            parameters.put("chain_id", "" + vendor.chain.id);
            parameters.put("vendor_name", vendor.name);
            parameters.put("rating_score", "" + vendor.rating);
            parameters.put("rating_quantity", "" + vendor.reviewCount);
            String categories = buildCuisineIds(vendor.cuisines);
            if (categories != null) {
                parameters.put("cuisine_names", "" + categories);
            }
        } catch (Exception e) {
        }
        return parameters;
    }

    /**
     * Always stores the voucher id; the rejection reason is added only when it is non-empty.
     */
    public static HashMap<String, String> buildVoucherParameters(String rejectionReason, String voucherId) {
        HashMap<String, String> parameters = new HashMap<>();
        try {
            parameters.put("voucher_id", voucherId);
            if (!TextUtils.isEmpty(rejectionReason)) {
                parameters.put("voucher_rejection_reason", rejectionReason);
            }
        } catch (Exception e) {
        }
        return parameters;
    }

    /**
     * The transaction id comes from the last order's id and is left out when there is no last
     * order.
     */
    public static HashMap<String, String> buildRatingParameters(int vendorId, String vendorName, int ratings, LastOrder checkoutResult) {
        HashMap<String, String> parameters = new HashMap<>();
        try {
            parameters.put("rating", ratings + "");
            if (checkoutResult != null) {
                parameters.put("transaction_id", checkoutResult.getOrderId() + "");
            }
            parameters.put("vendor_id", vendorId + "");
            parameters.put("vendor_name", vendorName);

        } catch (Exception e) {
        }
        return parameters;
    }

    /**
     * Builds the search parameters, leaving out each optional value that is empty. The query is
     * wrapped in double quotes, for example pizza becomes "pizza" with the quotes kept, while
     * sorting is always stored, even when it is null.
     */
    public static HashMap<String, String> buildSearchParameters(String searchQuery, List<Vendor> vendors, String categories, String sortingCriteria, String selectedFilter
    ) {
        HashMap<String, String> parameters = new HashMap<>();
        // Both lists cover only the first three vendors.
        String vendorIds = buildvendorIds(vendors);
        String vendorNames = buildVendorNames(vendors);

        try {
            if (!TextUtils.isEmpty(searchQuery)) {
                parameters.put("search_query", "\"" + searchQuery + "\"");
            }
            if (!TextUtils.isEmpty(vendorIds)) {
                parameters.put("vendor_ids", vendorIds);
            }
            if (!TextUtils.isEmpty(vendorNames)) {
                parameters.put("vendor_names", vendorNames);
            }
            if (!TextUtils.isEmpty(categories)) {
                parameters.put("category", categories);
            }
            parameters.put("sorting", sortingCriteria);

            if (!TextUtils.isEmpty(selectedFilter)) {
                parameters.put("filter", selectedFilter);
            }
        } catch (Exception e) {
        }

        return parameters;
    }

    /**
     * Joins every vendor as area id, underscore and vendor id into a bracketed quoted list, for
     * example area 45 and vendors 1 and 2 give ["45_1","45_2"]. The area is read once from the
     * resolved country data and used for all vendors; an empty list gives an empty string.
     */
    private static String buildVendorCodes(List<Vendor> vendors) {
        String vendorCodes = "";
        CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        Area area = (countryData != null) ? countryData.getResolvedArea() : null;
        String areaIdD = (area != null) ? area.getId() : null;
        if (vendors != null && vendors.size() > 0) {
            int i = 0;
            for (Vendor vendor : vendors) {
                if (i == 0)

                    vendorCodes += "[" + "\"" + areaIdD +"_"+ vendor.id  + "\"";
                else if (i == vendors.size() - 1)
                    vendorCodes += "," + "\"" + areaIdD +"_"+ vendor.id  + "\"]";
                else
                    vendorCodes += "," + "\"" + areaIdD +"_"+vendor.id   + "\"";
                if (i == 0 && i == vendors.size() - 1) {
                    vendorCodes += "]";

                }

                i++;
            }

            if (vendors != null && vendors.size() == 1) {
                // For one vendor the built text is ["45_1"]; cutting two characters from each end
                // leaves the bare 45_1 with no brackets or quotes.
                vendorCodes = vendorCodes.substring(2, vendorCodes.length()-2);
            }
        }

        return vendorCodes;
    }


    /**
     * Builds a bracketed quoted list of the first three vendor ids, for example ["7","8","9"], or
     * the bare id when there is only one.
     */
    private static String buildvendorIds(List<Vendor> vendors) {
        String vendorIds = "";
        List<Vendor> reduced = takeFirst(vendors,3);

        if (reduced != null && reduced.size() > 0) {
            int i = 0;
            for (Vendor vendor : reduced) {
                if (i == 0)

                    vendorIds += "[" + "\"" + vendor.id + "\"";
                else if (i == reduced.size() - 1)
                    vendorIds += "," + "\"" + vendor.id + "\"]";
                else
                    vendorIds += "," + "\"" + vendor.id + "\"";

                if (i == 0 && i == reduced.size() - 1) {
                    vendorIds += "]";

                }


                i++;
            }
            if (reduced != null && reduced.size() == 1) {
                vendorIds = vendorIds.substring(2, vendorIds.length()-2);
            }
        }

        return vendorIds;
    }

    /**
     * Same format as the id list, using the first three vendor names.
     */
    private static String buildVendorNames(List<Vendor> vendors) {
        String vendorNames = "";
        List<Vendor> reduced = takeFirst(vendors,3);

        if (reduced != null && reduced.size() > 0) {
            int i = 0;
            for (Vendor vendor : reduced) {
                if (i == 0)

                    vendorNames += "[" + "\"" + vendor.name + "\"";
                else if (i == reduced.size() - 1)
                    vendorNames += "," + "\"" + vendor.name + "\"]";
                else
                    vendorNames += "," + "\"" + vendor.name + "\"";

                if ( i == 0  && i == reduced.size() - 1) {
                    vendorNames += "]";
                }
                i++;
            }

            if (reduced != null && reduced.size() == 1) {
                vendorNames = vendorNames.substring(2, vendorNames.length()-2);
            }

        }
        return vendorNames;
    }


    /**
     * Joins strings into a bracketed quoted list, for example two items give ["a","b"]. A one-item
     * list is built as ["a"] and then cut to the bare a, and a null or empty list gives an empty
     * string.
     */
    public static String joinQuotedList(List<String> list) {
        String categories = "";
        if (list != null && list.size() > 0) {
            int i = 0;
            for (String vendor : list) {
                if (i == 0)

                    categories += "[" + "\"" + vendor + "\"";
                else if (i == list.size() - 1)
                    categories += "," + "\"" + vendor + "\"]";
                else
                    categories += "," + "\"" + vendor + "\"";

                if ( i == 0  && i == list.size() - 1) {
                    categories += "]";
                }
                i++;
            }

            if (list != null && list.size() == 1) {
                categories = categories.substring(2, categories.length()-2);

            }
        }

        return categories;
    }

    /**
     * Despite its name, joins cuisine names, not ids, over every cuisine with no limit of three.
     * The result is never null: it is empty for no cuisines and a bare name for one.
     */
    private static String buildCuisineIds(ArrayList<Cuisine> cuisines) {
        String cuisineStr = "";

        if(cuisines != null && cuisines.size() > 0) {
            int i = 0;
            for (Cuisine cuisine : cuisines) {
                if (i == 0)

                    cuisineStr += "[" + "\"" + cuisine.getName() + "\"";
                else if (i == cuisines.size() - 1)
                    cuisineStr += "," + "\"" + cuisine.getName() + "\"]";
                else
                    cuisineStr += "," + "\"" + cuisine.getName() + "\"";

                if (i == 0 && i == cuisines.size() - 1) {
                    cuisineStr += "]";

                }

                i++;
            }

            if (cuisines != null && cuisines.size() == 1) {
                cuisineStr = cuisineStr.substring(2, cuisineStr.length() - 2);
            }
        }

        return cuisineStr;
    }


    /**
     * Adds a fixed country, the city when named, and the resolved area's id and name, then returns
     * the same map it was given. The tracking id equals the area id and is only added when that id
     * is non-null.
     */
    public static HashMap<String, String> addCountryAreaParameters(HashMap<String, String> parameters) {

        try {
            parameters.put("country", "India");

            CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
            if (countryData != null) {
                City city = countryData.getCity();
                String cityName = (city != null) ? city.getName() : null;
                if (city != null && cityName != null) {
                    parameters.put("city", cityName );
                }

                Area area = countryData.getResolvedArea();

                if (area != null) {
                    String areaId = area.getId();
                    String areaName = area.getName();
                    String trackingId = area.getId();

                    parameters.put("area_id", "" + areaId);
                    parameters.put("area_name", "" + areaName );
                    if (trackingId != null) {
                        parameters.put("tracking_id", "" +trackingId);
                    }
                }
            }
        } catch (Exception e) {
        }

        return parameters;

    }


    /**
     * Same as addCountryAreaParameters, except tracking_id is always written for a resolved area,
     * becoming the text "null" when the area has no id.
     */
    public static HashMap<String, String> addAreaParametersAlways(HashMap<String, String> parameters) {

        try {
            parameters.put("country", "India");

            CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
            if (countryData != null) {
                City city = countryData.getCity();
                String cityName = (city != null) ? city.getName() : null;
                if (city != null && cityName != null) {
                    parameters.put("city", cityName );
                }

                Area area = countryData.getResolvedArea();

                if (area != null) {
                    String areaId = area.getId();
                    String areaName = area.getName();
                    String trackingId = area.getId();

                    parameters.put("area_id", "" + areaId);
                    parameters.put("area_name", "" + areaName );
                    parameters.put("tracking_id", ""+trackingId);
                }
            }
        } catch (Exception e) {
        }

        return parameters;

    }

    /**
     * Works out the screen diagonal in inches from pixel size and dots per inch on each axis,
     * rounded to one decimal. For example 1080 by 1920 pixels at 420 dpi gives about 2.571 and
     * 4.571 inches, a diagonal near 5.245, and 52 tenths after rounding, so 5.2.
     */
    public static float getScreenDiagonal() {
        Context context = FoodpandaApplication.instance;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // Math.round returns a long, so it is cast to float before dividing by 10 to keep the
        // decimal.
        float screenInches = (float) Math.round(Math.sqrt(x + y) * 10) / 10;
        return screenInches;
    }

    /**
     * The display_resolution value is the diagonal in inches from getScreenDiagonal, not a pixel
     * count; any exception leaves the map with whatever was added before it.
     */
    public static HashMap<String, String> addDeviceParameters(HashMap<String, String> parameters) {
        try {
            parameters.put("app_version", NetworkUtils.getAppVersion());
            parameters.put("display_resolution", "" + getScreenDiagonal());
            parameters.put("device_manufacturer", Build.MANUFACTURER);
            parameters.put("device_model", Build.MODEL);
        } catch (Exception e) {

        }

        return parameters;
    }


    // Campaign Tracker (Adjust)
    public static void trackCampaignEvent(String tracker, String campaignValue) {
        // Sends the tracker and campaign value as event parameters; a null value is stored as
        // given.
        HashMap<String, String> campaigns = new HashMap<>(2);
        campaigns.put("tracker", tracker);
        campaigns.put("campaign_value", campaignValue);
        AdjustEvent event = new AdjustEvent("543u7e");
        event = addEventParameters(event, campaigns);
        Adjust.trackEvent(event);
    }

}
