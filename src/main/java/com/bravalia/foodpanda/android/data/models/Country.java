/*
 * Describes a country configuration as Gson parses it: its code, currency, brand and title, plus a
 * long set of service endpoint strings and a location fetch timeout. Instances are passed around
 * as a Parcel. writeToParcel and the Parcel constructor list the fields in one fixed order that
 * differs from the declaration order, so any new field must go at the same position in both.
 * Equality is decided by code and url only, through CommonUtils.stringsEqual, so two
 * configurations with different endpoints but the same code and url compare equal.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class Country implements Parcelable {

    @SerializedName("code")
    private String code;

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("brand")
    private String brand;

    @SerializedName("title")
    private String title;

    /**
     * Most endpoint strings start as empty rather than null. A Country built by the no-arg
     * constructor returns these empty values from its getters until a parsed value replaces them.
     */
    @SerializedName("image")
    private String image = "";

    @SerializedName("url")
    private String url = "";

    @SerializedName("location_url")
    private String locationUrl = "";

    @SerializedName("public_api_url_v6")
    private String publicApiUrlV6 = "";

    @SerializedName("logistics_socket_url")
    private String logisticsSocketUrl = "";

    @SerializedName("banners_url")
    private String bannersUrl = "";

    @SerializedName("google_login_url")
    private String googleLoginUrl = "";

    @SerializedName("dish_search_url")
    private String dishSearchUrl = "";

    @SerializedName("india_apis_url")
    private String indiaApisUrl = "";

    @SerializedName("amazon_pay_url")
    private String amazonPayUrl = "";

    @SerializedName("cms_url")
    private String cmsUrl = "";

    @SerializedName("self_help_url")
    private String selfHelpUrl = "";

    @SerializedName("lbs_url")
    private String lbsUrl = "";

    @SerializedName("lbs_client_key")
    private String lbsClientKey = "";

    @SerializedName("public_api_url_v7")
    private String publicApiUrlV7 = "";

    @SerializedName("catalog_url")
    private String catalogUrl = "";

    /**
     * Unlike the fields above, these four strings have no initial value, so they stay null until
     * something sets them.
     */
    @SerializedName("ola_login_authbridge_url")
    private String olaLoginAuthbridgeUrl;

    @SerializedName("explore_reload_url")
    private String exploreReloadUrl;

    @SerializedName("vapi_url")
    private String vapiUrl;

    @SerializedName("customer_rule_info_url")
    private String customerRuleInfoUrl;

    /**
     * Stays 0 when nothing assigns it; this class never checks or clamps the value and its getter
     * returns it unchanged.
     */
    @SerializedName("location_fetch_timeout_in_millis")
    private long locationFetchTimeoutInMillis;

    public Country() {
    }

    /**
     * Read order mirrors writeToParcel exactly, including the long timeout placed between
     * customerRuleInfoUrl and publicApiUrlV7. Any difference would shift every later read onto the
     * wrong field. A string written as null reads back as null, so the empty-string defaults do
     * not survive a null written value.
     */
    protected Country(Parcel in) {
        code = in.readString();
        currencyCode = in.readString();
        brand = in.readString();
        title = in.readString();
        image = in.readString();
        url = in.readString();
        locationUrl = in.readString();
        publicApiUrlV6 = in.readString();
        logisticsSocketUrl = in.readString();
        bannersUrl = in.readString();
        googleLoginUrl = in.readString();
        dishSearchUrl = in.readString();
        indiaApisUrl = in.readString();
        amazonPayUrl = in.readString();
        cmsUrl = in.readString();
        selfHelpUrl = in.readString();
        lbsUrl = in.readString();
        lbsClientKey = in.readString();
        olaLoginAuthbridgeUrl = in.readString();
        exploreReloadUrl = in.readString();
        vapiUrl = in.readString();
        customerRuleInfoUrl = in.readString();
        locationFetchTimeoutInMillis = in.readLong();
        publicApiUrlV7 = in.readString();
        catalogUrl = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public String getPublicApiUrlV6() {
        return publicApiUrlV6;
    }

    public String getLogisticsSocketUrl() {
        return logisticsSocketUrl;
    }

    public String getBannersUrl() {
        return bannersUrl;
    }

    public String getGoogleLoginUrl() {
        return googleLoginUrl;
    }

    public String getDishSearchUrl() {
        return dishSearchUrl;
    }

    public String getIndiaApisUrl() {
        return indiaApisUrl;
    }

    public String getAmazonPayUrl() {
        return amazonPayUrl;
    }

    public String getCmsUrl() {
        return cmsUrl;
    }

    public String getSelfHelpUrl() {
        return selfHelpUrl;
    }

    public String getExploreReloadUrl() {
        return exploreReloadUrl;
    }

    public String getLbsUrl() {
        return lbsUrl;
    }

    public String getLbsClientKey() {
        return lbsClientKey;
    }

    public String getOlaLoginAuthbridgeUrl() {
        return olaLoginAuthbridgeUrl;
    }

    public String getVapiUrl() {
        return vapiUrl;
    }

    public String getCustomerRuleInfoUrl() {
        return customerRuleInfoUrl;
    }

    public long getLocationFetchTimeoutInMillis() {
        return locationFetchTimeoutInMillis;
    }

    public String getPublicApiUrlV7() {
        return publicApiUrlV7;
    }

    public String getCatalogUrl() {
        return catalogUrl;
    }

    /**
     * The same reference returns true at once and any non-Country returns false. Otherwise both
     * code and url must match, and every other field, including all the endpoints, is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o != this) {
            if (o instanceof Country) {
                Country other = (Country) o;
                return (CommonUtils.stringsEqual(this.code, other.code) && CommonUtils.stringsEqual(this.url, other.url));
            }
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: publicApiUrlV7 and catalogUrl are written
     * last, after the timeout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(currencyCode);
        dest.writeString(brand);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(locationUrl);
        dest.writeString(publicApiUrlV6);
        dest.writeString(logisticsSocketUrl);
        dest.writeString(bannersUrl);
        dest.writeString(googleLoginUrl);
        dest.writeString(dishSearchUrl);
        dest.writeString(indiaApisUrl);
        dest.writeString(amazonPayUrl);
        dest.writeString(cmsUrl);
        dest.writeString(selfHelpUrl);
        dest.writeString(lbsUrl);
        dest.writeString(lbsClientKey);
        dest.writeString(olaLoginAuthbridgeUrl);
        dest.writeString(exploreReloadUrl);
        dest.writeString(vapiUrl);
        dest.writeString(customerRuleInfoUrl);
        dest.writeLong(locationFetchTimeoutInMillis);
        dest.writeString(publicApiUrlV7);
        dest.writeString(catalogUrl);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
