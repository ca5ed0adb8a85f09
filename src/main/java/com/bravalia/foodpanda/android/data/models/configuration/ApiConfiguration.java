/*
 * Holds the per-country settings the app receives as JSON: language defaults, location hierarchy
 * flags, number and currency formatting, form layouts, feature switches, SMS verification limits,
 * filters and login message variants. Gson fills the annotated fields by key, while the Parcelable
 * side copies every field to and from a Parcel so the object can be passed between Android
 * components. writeToParcel and the Parcel constructor form one ordered protocol: each value must
 * be read with the matching type at the same position it was written. Nested Language,
 * FormConfiguration, FoodCharacteristic and ReloadConfiguration values go through their own
 * CREATORs or class loaders, and tracking goes through Java serialization.
 */
package com.bravalia.foodpanda.android.data.models.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.Language;
import com.bravalia.foodpanda.android.data.models.ReloadConfiguration;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;

import java.io.Serializable;
import java.util.ArrayList;

public class ApiConfiguration implements Parcelable {

    /**
     * Unannotated, so Gson matches it by its Java field name; because Gson builds this class
     * through the public no-arg constructor, the rupee sign remains when the JSON lacks a matching
     * key.
     */
    private String currencySymbol = "₹";
    private String name;
    @SerializedName(value = "default_language_code") private String defaultLanguageCode;
    @SerializedName(value = "default_language_id") private int defaultLanguageId;
    @SerializedName(value = "location_group_type") private String locationGroupType;
    @SerializedName(value = "location_type") private String locationType;
    /**
     * Four location-hierarchy flags, each false when the key is absent; only locationHasAddress
     * has a public getter.
     */
    @SerializedName(value = "location_has_city") private boolean locationHasCity;
    @SerializedName(value = "location_has_area") private boolean locationHasArea;
    @SerializedName(value = "location_has_subarea") private boolean locationHasSubarea;
    @SerializedName(value = "location_has_address") private boolean locationHasAddress;
    /**
     * Kept as char, so Gson expects a single-character JSON string here; the parcel stores it as
     * an int.
     */
    @SerializedName(value = "thousands_separator") private char thousandsSeparator;
    @SerializedName(value = "decimal_separator") private char decimalSeparator;
    @SerializedName(value = "number_of_decimal_digits") private int numberOfDecimalDigits;
    @SerializedName(value = "currency_symbol_position") private String currencySymbolPosition;
    @SerializedName(value = "minimum_order_value") private String minimumOrderValue;
    @SerializedName(value = "has_customer_sms_confirmation") private boolean hasCustomerSmsConfirmation;
    @SerializedName(value = "is_terms_checkbox_visible") private boolean isTermsCheckboxVisible;
    @SerializedName(value = "is_subareas_dropdown_visible") private boolean isSubareasDropdownVisible;
    @SerializedName(value = "languages") private ArrayList<Language> languages;
    @SerializedName(value = "is_terms_checkbox_checked_by_default") private boolean isTermsCheckboxCheckedByDefault;
    @SerializedName(value = "customer_configuration") private FormConfiguration customerConfiguration;
    @SerializedName(value = "customer_address_configuration") private FormConfiguration customerAddressConfiguration;
    @SerializedName(value = "payment_form_configuration") private FormConfiguration paymentFormConfiguration;
    @SerializedName(value = "currency_symbol_iso") private String currencySymbolIso;
    @SerializedName(value = "timezone") private String timezone;
    @SerializedName(value = "tracking") private TrackingConfiguration tracking;
    @SerializedName(value = "country_code_mobile") private String countryCodeMobile;
    @SerializedName(value = "is_country_code_mobile_visible") private boolean isCountryCodeMobileVisible;
    @SerializedName(value = "is_adyen_recurring_enabled") private boolean isAdyenRecurringEnabled;
    @SerializedName(value = "reload_configuration") private ReloadConfiguration reloadConfiguration;
    @SerializedName(value = "is_voucher_list_enabled") private boolean isVoucherListEnabled;
    @SerializedName(value = "rating_popup_position") private String ratingPopupPosition;
    @SerializedName(value = "zendesk_chat") private String zendeskChat;
    @SerializedName(value = "is_guest_checkout_enabled") private boolean isGuestCheckoutEnabled;
    @SerializedName(value = "coin_ratio") private double coinRatio;
    /**
     * Plain int counts with no range check; each is 0 when its key is missing.
     */
    @SerializedName(value = "sms_verification_attempts_allowed") private int smsVerificationAttemptsAllowed;
    @SerializedName(value = "sms_verification_resend_allowed") private int smsVerificationResendAllowed;
    @SerializedName(value = "is_wallet_enabled") private boolean isWalletEnabled;
    @SerializedName(value = "budget_symbol") private String budgetSymbol;
    @SerializedName(value = "delivery_type") private String deliveryType;
    /**
     * These empty-list initial values survive when the JSON omits the keys, so
     * getFoodCharacteristics and getQuickFilters do not return null in that case; zendeskId
     * likewise starts as an empty string.
     */
    @SerializedName(value = "food_characteristic_available_filters") private ArrayList<FoodCharacteristic> foodCharacteristicAvailableFilters = new ArrayList<>();
    @SerializedName(value = "quick_filters") private ArrayList<String> quickFilters = new ArrayList<>();
    @SerializedName(value = "zendesk_id") private String zendeskId = "";
    @SerializedName(value = "is_location_lookup_enabled") private boolean isLocationLookupEnabled;

    /**
     * The four login message variants are written last in the parcel, after
     * isLocationLookupEnabled; new fields belong after them in both parcel methods.
     */
    @SerializedName(value = "login_primary_message_variation_a") private String loginPrimaryMessageVariationA;
    @SerializedName(value = "login_secondary_message_variation_a") private String loginSecondaryMessageVariationA;
    @SerializedName(value = "login_primary_message_variation_b") private String loginPrimaryMessageVariationB;
    @SerializedName(value = "login_secondary_message_variation_b") private String loginSecondaryMessageVariationB;

    public String getLoginPrimaryMessageVariationA() {
        return loginPrimaryMessageVariationA;
    }

    public String getLoginSecondaryMessageVariationA() {
        return loginSecondaryMessageVariationA;
    }

    public String getLoginPrimaryMessageVariationB() {
        return loginPrimaryMessageVariationB;
    }

    public String getLoginSecondaryMessageVariationB() {
        return loginSecondaryMessageVariationB;
    }

    public ApiConfiguration() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, which is not field declaration
     * order (currencySymbol comes after the four location flags, reloadConfiguration after
     * quickFilters). Inserting, removing or retyping one call without the matching change in
     * writeToParcel shifts every later read.
     */
    protected ApiConfiguration(Parcel in) {
        this.name = in.readString();
        this.defaultLanguageCode = in.readString();
        this.defaultLanguageId = in.readInt();
        this.locationGroupType = in.readString();
        this.locationType = in.readString();
        this.locationHasCity = in.readByte() != 0;
        this.locationHasArea = in.readByte() != 0;
        this.locationHasSubarea = in.readByte() != 0;
        this.locationHasAddress = in.readByte() != 0;
        // Overwrites the rupee default with whatever was parcelled, including null.
        this.currencySymbol = in.readString();
        // Separators were written as ints, so the cast restores the char; for example ',' is
        // written as 44 and read back as (char) 44, which is ','.
        this.thousandsSeparator = (char) in.readInt();
        this.decimalSeparator = (char) in.readInt();
        this.numberOfDecimalDigits = in.readInt();
        this.currencySymbolPosition = in.readString();
        this.minimumOrderValue = in.readString();
        this.hasCustomerSmsConfirmation = in.readByte() != 0;
        this.isTermsCheckboxVisible = in.readByte() != 0;
        this.isSubareasDropdownVisible = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // languages list round-trips as null.
        this.languages = in.createTypedArrayList(Language.CREATOR);
        this.isTermsCheckboxCheckedByDefault = in.readByte() != 0;
        // Each FormConfiguration is read with its own class loader so readParcelable can find
        // FormConfiguration.CREATOR; a null written with writeParcelable reads back as null.
        this.customerConfiguration = in.readParcelable(FormConfiguration.class.getClassLoader());
        this.customerAddressConfiguration = in.readParcelable(FormConfiguration.class.getClassLoader());
        this.paymentFormConfiguration = in.readParcelable(FormConfiguration.class.getClassLoader());
        this.currencySymbolIso = in.readString();
        this.timezone = in.readString();
        // Read through Java serialization and cast back, matching writeSerializable in
        // writeToParcel.
        this.tracking = (TrackingConfiguration) in.readSerializable();
        this.countryCodeMobile = in.readString();
        this.isCountryCodeMobileVisible = in.readByte() != 0;
        this.isAdyenRecurringEnabled = in.readByte() != 0;
        this.foodCharacteristicAvailableFilters = in.createTypedArrayList(FoodCharacteristic.CREATOR);
        this.quickFilters = in.createStringArrayList();
        this.reloadConfiguration = in.readParcelable(ReloadConfiguration.class.getClassLoader());
        this.isVoucherListEnabled = in.readByte() != 0;
        this.ratingPopupPosition = in.readString();
        this.zendeskChat = in.readString();
        this.isGuestCheckoutEnabled = in.readByte() != 0;
        this.coinRatio = in.readDouble();
        this.smsVerificationAttemptsAllowed = in.readInt();
        this.smsVerificationResendAllowed = in.readInt();
        this.isWalletEnabled = in.readByte() != 0;
        this.budgetSymbol = in.readString();
        this.deliveryType = in.readString();
        this.zendeskId = in.readString();
        this.isLocationLookupEnabled = in.readByte() != 0;
        this.loginPrimaryMessageVariationA = in.readString();
        this.loginSecondaryMessageVariationA = in.readString();
        this.loginPrimaryMessageVariationB = in.readString();
        this.loginSecondaryMessageVariationB = in.readString();
    }

    /**
     * Private; within this class only isPolygon calls it.
     */
    private String getLocationGroupType() {
        return locationGroupType;
    }

    public char getThousandsSeparator() {
        return thousandsSeparator;
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    public FormConfiguration getCustomerAddressConfiguration() {
        return customerAddressConfiguration;
    }

    public int getNumberOfDecimalDigits() {
        return numberOfDecimalDigits;
    }

    public String getCurrencySymbolPosition() {
        return currencySymbolPosition;
    }

    public boolean isLocationLookupEnabled() {
        return isLocationLookupEnabled;
    }

    public boolean isLocationHasAddress() {
        return locationHasAddress;
    }

    /**
     * True only for an exact, case-sensitive "polygon"; a null group type gives false because
     * equals is called on the literal.
     */
    public boolean isPolygon() {
        return "polygon".equals(getLocationGroupType());
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this
     * configuration; getQuickFilters behaves the same way.
     */
    public ArrayList<FoodCharacteristic> getFoodCharacteristics() {
        return foodCharacteristicAvailableFilters;
    }

    public int getSmsVerificationResendAllowed() {
        return smsVerificationResendAllowed;
    }

    public String getZendeskChat() {
        return zendeskChat;
    }

    public ArrayList<String> getQuickFilters() {
        return quickFilters;
    }

    public String getBudgetSymbol() {
        return budgetSymbol;
    }

    public String getZendeskId() {
        return zendeskId;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.defaultLanguageCode);
        dest.writeInt(this.defaultLanguageId);
        dest.writeString(this.locationGroupType);
        dest.writeString(this.locationType);
        dest.writeByte(this.locationHasCity ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locationHasArea ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locationHasSubarea ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locationHasAddress ? (byte) 1 : (byte) 0);
        dest.writeString(this.currencySymbol);
        // The char widens to int here; the Parcel constructor casts it back.
        dest.writeInt(this.thousandsSeparator);
        dest.writeInt(this.decimalSeparator);
        dest.writeInt(this.numberOfDecimalDigits);
        dest.writeString(this.currencySymbolPosition);
        dest.writeString(this.minimumOrderValue);
        dest.writeByte(this.hasCustomerSmsConfirmation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTermsCheckboxVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSubareasDropdownVisible ? (byte) 1 : (byte) 0);
        // writeTypedList writes the list size, or -1 for null, followed by each Language through
        // its own writeToParcel.
        dest.writeTypedList(this.languages);
        dest.writeByte(this.isTermsCheckboxCheckedByDefault ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.customerConfiguration, 0);
        dest.writeParcelable(this.customerAddressConfiguration, 0);
        dest.writeParcelable(this.paymentFormConfiguration, 0);
        dest.writeString(this.currencySymbolIso);
        dest.writeString(this.timezone);
        // tracking is written with Java serialization rather than as a Parcelable.
        dest.writeSerializable(this.tracking);
        dest.writeString(this.countryCodeMobile);
        dest.writeByte(this.isCountryCodeMobileVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdyenRecurringEnabled ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.foodCharacteristicAvailableFilters);
        dest.writeStringList(this.quickFilters);
        dest.writeParcelable(this.reloadConfiguration, 0);
        dest.writeByte(this.isVoucherListEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.ratingPopupPosition);
        dest.writeString(this.zendeskChat);
        dest.writeByte(this.isGuestCheckoutEnabled ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.coinRatio);
        dest.writeInt(this.smsVerificationAttemptsAllowed);
        dest.writeInt(this.smsVerificationResendAllowed);
        dest.writeByte(this.isWalletEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.budgetSymbol);
        dest.writeString(this.deliveryType);
        dest.writeString(this.zendeskId);
        dest.writeByte(this.isLocationLookupEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(loginPrimaryMessageVariationA);
        dest.writeString(loginSecondaryMessageVariationA);
        dest.writeString(loginPrimaryMessageVariationB);
        dest.writeString(loginSecondaryMessageVariationB);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, for example when an
     * ApiConfiguration is read with readParcelable.
     */
    public static final Parcelable.Creator<ApiConfiguration> CREATOR = new Parcelable.Creator<ApiConfiguration>() {
        public ApiConfiguration createFromParcel(Parcel source) {
            return new ApiConfiguration(source);
        }

        public ApiConfiguration[] newArray(int size) {
            return new ApiConfiguration[size];
        }
    };

    /**
     * Declared as a non-static inner class with no fields; it is parcelled through
     * writeSerializable and readSerializable, and its fixed serialVersionUID is the value Java
     * serialization compares when reading it back.
     */
    public class TrackingConfiguration implements Serializable {
        private static final long serialVersionUID = 3552671641565557703L;
    }
}
