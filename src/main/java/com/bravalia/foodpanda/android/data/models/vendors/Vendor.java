/*
 * Holds one vendor as Gson reads it from the JSON keys in its annotations, and passes it between
 * Android components as a Parcelable that extends the order-history record. The parcel constructor
 * and writeToParcel each handle the parent's fields first, then this class's fields in one shared
 * order, so the two must always change together. The matches methods each test the vendor against
 * one list filter, and each treats a null, empty or non-positive filter as a match. chainedVendors
 * nests further Vendor objects, which are parcelled recursively through the same CREATOR.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.network.requests.IntegrationServiceSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class Vendor extends VendorOrderHistory implements Parcelable {

    /**
     * Android calls this to rebuild a Vendor from a Parcel. The parcel constructor also uses it to
     * read the nested chainedVendors list.
     */
    public static final Creator<Vendor> CREATOR = new Creator<Vendor>() {
        @Override
        public Vendor createFromParcel(Parcel source) {
            return new Vendor(source);
        }

        @Override
        public Vendor[] newArray(int size) {
            return new Vendor[size];
        }
    };
    @SerializedName("description")
    public final String description;
    @SerializedName("state")
    public final String state;
    @SerializedName("review_number")
    public final int reviewCount;
    @SerializedName("city")
    public final City city;
    @SerializedName("address")
    public final String address;
    @SerializedName("post_code")
    public final String postCode;
    @SerializedName("fssai_code")
    public final String fssaiCode;
    @SerializedName("minimum_delivery_fee")
    public final double minimumDeliveryFee;
    @SerializedName("minimum_pickup_time")
    public final int minimumPickupTime;
    @SerializedName("is_voucher_enabled")
    public final boolean voucherEnabled;
    @SerializedName("is_test")
    public final boolean test;
    @SerializedName("cuisines")
    public final ArrayList<Cuisine> cuisines;
    @SerializedName("payment_ids")
    public int[] paymentIds;
    @SerializedName("payment_types")
    public ArrayList<PaymentType> paymentTypes;
    @SerializedName("menus")
    public ArrayList<Menu> menus;
    @SerializedName("discounts")
    public final ArrayList<Deal> discounts;
    @SerializedName("redirection_url")
    public final String redirectionUrl;
    @SerializedName("food_characteristics")
    public final ArrayList<FoodCharacteristic> foodCharacteristics;
    @SerializedName("is_new")
    public final boolean isNew;
    @SerializedName("is_promoted")
    public final boolean isPromoted;
    @SerializedName("maximum_express_order_amount")
    public final double maximumExpressOrderAmount;
    @SerializedName("budget")
    public final int budget;
    @SerializedName("custom_location_url")
    public String customLocationUrl;
    @SerializedName("items")
    public ArrayList<Dish> dishes;
    @SerializedName("is_pure_veg")
    public boolean isPureVeg;
    @SerializedName("is_qm")
    public boolean isQm;
    /**
     * Null until addChainedVendor creates it on first use, or until JSON or a parcel supplies it.
     */
    @SerializedName("chainedVendors")
    public ArrayList<Vendor> chainedVendors;
    @SerializedName("shopCategoryQuantity")
    public int shopCategoryQuantity;
    @SerializedName("metadata")
    private MetaData metadata;
    @SerializedName("mDeliveryFeeFormatted")
    private String deliveryFeeFormatted;
    @SerializedName("mMinOrderFormatted")
    private String minOrderFormatted;
    @SerializedName(value = "integration_service_settings")
    private IntegrationServiceSettings integrationServiceSettings;
    /**
     * Starts as an empty map, so getWebParams is non-null on a newly built instance. setWebParams
     * and unparcelling replace the whole map.
     */
    @SerializedName("mWebParams")
    private HashMap<String, String> webParams = new HashMap<>();
    @SerializedName("isDisabled")
    public boolean disabled;
    @SerializedName("rating")
    public double rating;
    @SerializedName("minimum_order_amount")
    public double minimumOrderAmount;
    @SerializedName("minimum_delivery_time")
    public int minimumDeliveryTime;
    @Expose
    @SerializedName(value = "state_message")
    private ApiError2 stateMessage;
    @Expose
    @SerializedName(value = "products_map")
    public HashMap<String, Product> productsMap = new HashMap<>();
    /**
     * These two fields have no explicit JSON key, so Gson matches them by field name.
     * writeToParcel still carries them, which keeps a selection across a parcel round trip.
     */
    public boolean selected;
    public String selectedLocation;

    /**
     * Super copies the order-history part and blanks the vendor-only fields. Minimum order, fee
     * and delivery time get -1 rather than 0, so a copied vendor fails the free-delivery filter,
     * which demands a fee of exactly 0. Cuisines gets an empty list, so getCuisinesString returns
     * "" and the cuisine loop finds nothing. The inherited chain is cleared as well.
     */
    public Vendor(VendorOrderHistory vendor) {
        super(vendor);
        description = null;
        state = null;
        rating = 0;
        reviewCount = 0;
        city = null;
        chain = null;
        minimumOrderAmount = -1;
        minimumDeliveryFee = -1;
        minimumDeliveryTime = -1;
        minimumPickupTime = 0;
        paymentIds = null;
        paymentTypes = null;
        menus = null;
        customLocationUrl = null;
        foodCharacteristics = null;
        maximumExpressOrderAmount = 0;
        budget = 0;
        selectedLocation = null;
        dishes = null;
        redirectionUrl = null;
        voucherEnabled = false;
        test = false;
        isNew = false;
        isPromoted = false;
        discounts = null;
        address = null;
        postCode = null;
        fssaiCode = null;
        isPureVeg = false;
        cuisines = new ArrayList<>();
        chainedVendors = null;
    }

    /**
     * Uses the same placeholder values as the copy constructor. chainedVendors is not assigned
     * here, but its field default is already null.
     */
    public Vendor(int id) {
        super(id);
        description = null;
        state = null;
        rating = 0;
        reviewCount = 0;
        city = null;
        chain = null;
        minimumOrderAmount = -1;
        minimumDeliveryFee = -1;
        minimumDeliveryTime = -1;
        minimumPickupTime = 0;
        paymentIds = null;
        paymentTypes = null;
        menus = null;
        customLocationUrl = null;
        foodCharacteristics = null;
        maximumExpressOrderAmount = 0;
        budget = 0;
        selectedLocation = null;
        dishes = null;
        redirectionUrl = null;
        voucherEnabled = false;
        test = false;
        isNew = false;
        isPromoted = false;
        discounts = null;
        address = null;
        postCode = null;
        fssaiCode = null;
        isPureVeg = false;
        cuisines = new ArrayList<>();
    }

    /**
     * Builds a placeholder vendor with id 0.
     */
    public Vendor() {
        this(0);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, after super(in) has consumed
     * the parent's part. A field read out of place shifts every value that follows. Booleans
     * travel as bytes, and any nonzero byte means true.
     */
    protected Vendor(Parcel in) {
        super(in);

        description = in.readString();
        state = in.readString();
        reviewCount = in.readInt();
        city = in.readParcelable(City.class.getClassLoader());
        address = in.readString();
        postCode = in.readString();
        fssaiCode = in.readString();
        minimumDeliveryFee = in.readDouble();
        minimumPickupTime = in.readInt();
        voucherEnabled = in.readByte() != 0;
        test = in.readByte() != 0;
        // createTypedArrayList returns null when writeToParcel wrote a null list, so a null list
        // survives the round trip as null.
        cuisines = in.createTypedArrayList(Cuisine.CREATOR);
        paymentIds = in.createIntArray();
        paymentTypes = in.createTypedArrayList(PaymentType.CREATOR);
        menus = in.createTypedArrayList(Menu.CREATOR);
        discounts = in.createTypedArrayList(Deal.CREATOR);
        redirectionUrl = in.readString();
        foodCharacteristics = in.createTypedArrayList(FoodCharacteristic.CREATOR);
        isNew = in.readByte() != 0;
        isPromoted = in.readByte() != 0;
        maximumExpressOrderAmount = in.readDouble();
        budget = in.readInt();
        rating = in.readDouble();
        minimumOrderAmount = in.readDouble();
        minimumDeliveryTime = in.readInt();
        customLocationUrl = in.readString();
        isQm = in.readByte() != 0;
        selected = in.readByte() != 0;
        dishes = in.createTypedArrayList(Dish.CREATOR);
        selectedLocation = in.readString();
        chainedVendors = in.createTypedArrayList(CREATOR);
        shopCategoryQuantity = in.readInt();
        // readSerializable returns Object, so the map needs an unchecked cast. It is null if a
        // null map was written.
        webParams = (HashMap<String, String>) in.readSerializable();
        metadata = in.readParcelable(MetaData.class.getClassLoader());
        deliveryFeeFormatted = in.readString();
        minOrderFormatted = in.readString();
        integrationServiceSettings = in.readParcelable(IntegrationServiceSettings.class.getClassLoader());
        disabled = in.readByte() != 0;
        isPureVeg = in.readByte() != 0;
    }

    /**
     * Returns null instead of throwing for a null menu list or an index out of range. For example,
     * which = 2 with two menus gives null.
     */
    public ArrayList<MenuCategory> getMenuCategories(int which) {
        return menus != null && which < menus.size() && which >= 0 ? menus.get(which).getMenuCategories() : null;
    }

    public Menu getMenu(int which) {
        return menus != null && which < menus.size() && which >= 0 ? menus.get(which) : null;
    }

    public boolean hasDiscounts() {
        return discounts != null && discounts.size() > 0;
    }

    /**
     * isOpen and isDeliverable both rest only on disabled, so the is_open and delivery filters
     * accept or reject the same vendors.
     */
    public boolean isOpen() {
        return !disabled;
    }

    public boolean isDeliverable() {
        return !disabled;
    }

    public MetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(MetaData metadata) {
        this.metadata = metadata;
    }

    public void setIntegrationServiceSettings(IntegrationServiceSettings integrationServiceSettings) {
        this.integrationServiceSettings = integrationServiceSettings;
    }

    public HashMap<String, String> getWebParams() {
        return webParams;
    }

    public void setWebParams(HashMap<String, String> webParams) {
        this.webParams = webParams;
    }

    /**
     * Joins cuisine names with ", " and no trailing separator. For example, [Thai, Indian] gives
     * "Thai, Indian", and a null or empty list gives "".
     */
    public String getCuisinesString() {
        StringBuilder sb = new StringBuilder();
        if (cuisines != null) {
            int lastIndex = cuisines.size() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                sb.append(cuisines.get(i).getName());
                if (i != lastIndex) {
                    sb.append(", ");
                }
            }
        }
        return sb.toString();
    }

    public String getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(String selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    /**
     * Returns true at the first payment type with either of the two listed codes, compared
     * ignoring case, or one that reports itself as online. A null list gives false. Calling
     * equalsIgnoreCase on the literal keeps a null code from throwing.
     */
    public boolean hasOnlinePayment() {
        if (this.paymentTypes != null) {
            for (PaymentType paymentType : this.paymentTypes) {
                if ("adyen_hpp".equalsIgnoreCase(paymentType.paymentTypeCode) ||
                        "adyen".equalsIgnoreCase(paymentType.paymentTypeCode) ||
                        paymentType.isOnlinePayment())
                    return true;
            }
        }

        return false;
    }

    public int getBudget() {
        return budget;
    }

    /**
     * Returns the inherited name, so anything that renders the vendor as a string shows its name.
     */
    @Override
    public String toString() {
        return name;
    }

    public boolean isVoucherEnabled() {
        return voucherEnabled;
    }

    /**
     * && binds tighter than ||. An id of 0 or less matches every vendor. Otherwise the chain must
     * exist and its id must equal the argument: id 5 with a null chain gives false.
     */
    public boolean matchesQuantity(int shopCategoryId) {
        return shopCategoryId <= 0 || chain != null && chain.id == shopCategoryId;
    }

    /**
     * Every requested characteristic must hold. Each built-in one is recognised by comparing its
     * id with a string resource id. The loop does not stop at the first failure, but once match is
     * false nothing sets it back.
     */
    public boolean matchesCharacteristics(ArrayList<FoodCharacteristic> characteristics) {

        boolean match = true;

        if (characteristics != null && characteristics.size() > 0) {
            for (FoodCharacteristic characteristic : characteristics) {
                if (R.string.delivery == characteristic.getId() && !isDeliverable()) {
                    match = false;
                }
                // Pickup and express delivery both need metadata present with the matching flag
                // set. Null metadata rejects the vendor.
                if (R.string.pickup == characteristic.getId() && (this.getMetadata() == null || !this.getMetadata().pickupAvailable)) {
                    match = false;
                }
                // Free delivery needs a fee of exactly 0, so the -1 placeholder from the
                // constructors fails this test.
                if (R.string.free_delivery == characteristic.getId() && (!this.isDeliverable() || this.minimumDeliveryFee != 0)) {
                    match = false;
                }
                if (R.string.has_discount == characteristic.getId() && !this.hasDiscounts()) {
                    match = false;
                }
                if (R.string.is_open == characteristic.getId() && !this.isOpen()) {
                    match = false;
                }
                if (R.string.online_payment_available == characteristic.getId() && !this.hasOnlinePayment()) {
                    match = false;
                }
                if (R.string.accept_vouchers == characteristic.getId() && !this.isVoucherEnabled()) {
                    match = false;
                }
                if (R.string.express_delivery == characteristic.getId() && (this.getMetadata() == null || !this.getMetadata().expressDeliveryAvailable)) {
                    match = false;
                }
                // Any characteristic with a non-null name must also be in the vendor's own list,
                // found through contains. A built-in toggle that carries a name therefore has to
                // pass both checks.
                if (characteristic.getName() != null && (foodCharacteristics == null || !foodCharacteristics.contains(characteristic))) {
                    match = false;
                }
            }
        }
        return match;
    }

    public ApiError2 getStateMessage() {
        return stateMessage;
    }


    /**
     * A null search matches every vendor. Any non-null string, even an empty one, requires
     * discounts; the string's content is not examined.
     */
    public boolean matchesDeal(String menuSearched) {
        return menuSearched == null || this.hasDiscounts();
    }

    /**
     * Needs an exact match between the vendor's budget and at least one entry. Each entry is
     * unboxed for the comparison, so the entries must be non-null. A null or empty list matches.
     */
    public boolean matchesBudgets(ArrayList<Integer> budgets) {
        if (budgets != null && !budgets.isEmpty()) {
            for (Integer budget : budgets) {
                if (getBudget() == budget) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * The parameter hides the field, so this.cuisines is the vendor's own list. Any requested name
     * that equals any vendor cuisine name, ignoring case, is enough. A vendor with null cuisines
     * fails every non-empty request.
     */
    public boolean matchesCuisines(ArrayList<String> cuisines) {
        if (cuisines != null && cuisines.size() > 0) {
            for (String cuisine : cuisines) {
                if (this.cuisines != null) {
                    for (Cuisine myCuisine : this.cuisines) {
                        if (cuisine.equalsIgnoreCase(myCuisine.getName())) return true;
                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    public void addChainedVendor(Vendor vendor) {
        if (this.chainedVendors == null)
            this.chainedVendors = new ArrayList<>();
        this.chainedVendors.add(vendor);
    }

    /**
     * Either locator flag enables integration. isIntegrationOnly below needs the geo-locator flag
     * alone, so whenever it is true this method is also true.
     */
    public boolean isIntegrationEnabled() {
        return integrationServiceSettings != null && (integrationServiceSettings.getHasGeoLocator()
                || integrationServiceSettings.getHasLocator());
    }

    public boolean isIntegrationOnly() {
        return integrationServiceSettings != null && integrationServiceSettings.getHasGeoLocator();
    }

    @Override
    public int describeContents() {
        // 0 states that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the parent's fields first, then this class's fields in the order the parcel
     * constructor reads them back. writeTypedList accepts a null list and marks it, so the reader
     * returns null for that list. Nested chained vendors are written through this same method.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(state);
        dest.writeInt(reviewCount);
        dest.writeParcelable(city, flags);
        dest.writeString(address);
        dest.writeString(postCode);
        dest.writeString(fssaiCode);
        dest.writeDouble(minimumDeliveryFee);
        dest.writeInt(minimumPickupTime);
        dest.writeByte((byte) (voucherEnabled ? 1 : 0));
        dest.writeByte((byte) (test ? 1 : 0));
        dest.writeTypedList(cuisines);
        dest.writeIntArray(paymentIds);
        dest.writeTypedList(paymentTypes);
        dest.writeTypedList(menus);
        dest.writeTypedList(discounts);
        dest.writeString(redirectionUrl);
        dest.writeTypedList(foodCharacteristics);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isPromoted ? 1 : 0));
        dest.writeDouble(maximumExpressOrderAmount);
        dest.writeInt(budget);
        dest.writeDouble(rating);
        dest.writeDouble(minimumOrderAmount);
        dest.writeInt(minimumDeliveryTime);
        dest.writeString(customLocationUrl);
        dest.writeByte((byte) (isQm ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeTypedList(dishes);
        dest.writeString(selectedLocation);
        dest.writeTypedList(chainedVendors);
        dest.writeInt(shopCategoryQuantity);
        dest.writeSerializable(webParams);
        dest.writeParcelable(metadata, flags);
        dest.writeString(deliveryFeeFormatted);
        dest.writeString(minOrderFormatted);
        dest.writeParcelable(integrationServiceSettings, flags);
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeByte((byte) (isPureVeg ? 1 : 0));
    }
}
