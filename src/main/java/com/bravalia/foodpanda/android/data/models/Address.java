package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.configuration.FormElement;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.Map;

public class Address implements Parcelable, Comparable {

    public static final JsonDeserializer<Address> JSON_ADAPTER = (json, typeOfT, context) -> {
        JsonObject jsonObject = (JsonObject) json;
        Address address = new Address();
        if (jsonObject.a("id")) {
            final JsonElement idElement = jsonObject.b("id");
            address.id = idElement.k() && !idElement.j() ? 0 : idElement.f();
        }
        if (jsonObject.a("city_id")) {
            final JsonElement cityIdElement = jsonObject.b("city_id");
            address.cityId = cityIdElement.k() && !cityIdElement.j() ? 0 : cityIdElement.f();
        }
        if (jsonObject.a("area_id")) {
            final JsonElement areaIdElement = jsonObject.b("area_id");
            address.areaId = areaIdElement.k() ? null : areaIdElement.c();
        }
        if (jsonObject.a("latitude")) {
            final JsonElement latitudeElement = jsonObject.b("latitude");
            address.latitude = latitudeElement.k() && !latitudeElement.j() ? 0 : latitudeElement.d();
        }
        if (jsonObject.a("longitude")) {
            final JsonElement longitudeElement = jsonObject.b("longitude");
            address.longitude = longitudeElement.k() && !longitudeElement.j() ? 0 : longitudeElement.d();
        }
        if (jsonObject.a("user_lat")) {
            final JsonElement userLatitudeElement = jsonObject.b("user_lat");
            address.userLatitude = userLatitudeElement.k() && !userLatitudeElement.j() ? 0 : userLatitudeElement.d();
        }
        if (jsonObject.a("user_lon")) {
            final JsonElement userLongitudeElement = jsonObject.b("user_lon");
            address.userLongitude = userLongitudeElement.k() && !userLongitudeElement.j() ? 0 : userLongitudeElement.d();
        }
        if (jsonObject.a("title")) {
            final JsonElement titleElement = jsonObject.b("title");
            address.title = titleElement.k() ? null : titleElement.c();
        }
        if (jsonObject.a("postcode")) {
            final JsonElement postcodeElement = jsonObject.b("postcode");
            address.postcode = postcodeElement.k() ? null : postcodeElement.c();
        }
        if (jsonObject.a("is_delivery_available")) {
            final JsonElement deliveryAvailable = jsonObject.b("is_delivery_available");
            address.deliveryAvailable = deliveryAvailable.k() || deliveryAvailable.g();
        }
        if (jsonObject.a("formatted_customer_address")) {
            final JsonElement formattedCustomerAddress = jsonObject.b("formatted_customer_address");
            address.formattedCustomerAddress = formattedCustomerAddress.k() ? null : formattedCustomerAddress.c();
        }
        address.customFields = new ArrayMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.a()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            try {
                String newValue = value.k() ? "" : value.c();
                address.customFields.put(key, newValue);
            } catch (ClassCastException | IllegalStateException ccEx) {
                // ignore fields that are not plain values
            }
        }
        return address;
    };

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @SerializedName("id")
    private int id;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("area_id")
    private String areaId;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("user_lat")
    private double userLatitude;
    @SerializedName("user_lon")
    private double userLongitude;
    @SerializedName("is_delivery_available")
    private boolean deliveryAvailable = true;
    @SerializedName("type")
    private String type;
    @SerializedName("postcode")
    private String postcode;
    private Map<String, String> customFields;
    @SerializedName("title")
    private String title;

    @SerializedName("formatted_customer_address")
    private String formattedCustomerAddress;

    private double cityLatitude;
    private double cityLongitude;
    private long cityTimestamp;

    public Address() {
    }

    public Address(Parcel source) {
        this.id = source.readInt();
        this.cityId = source.readInt();
        this.areaId = source.readString();
        this.latitude = source.readDouble();
        this.longitude = source.readDouble();
        this.userLatitude = source.readDouble();
        this.userLongitude = source.readDouble();
        this.type = source.readString();
        this.postcode = source.readString();
        this.deliveryAvailable = source.readByte() != 0;
        this.customFields = source.readHashMap(String.class.getClassLoader());
        this.formattedCustomerAddress = source.readString();

        this.cityLatitude = source.readDouble();
        this.cityLongitude = source.readDouble();
        this.cityTimestamp = source.readLong();

        this.title = source.readString();
    }

    public int getId() {
        return id;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public Map<String, String> getCustomFields() {
        return this.customFields;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isDeliveryAvailable() {
        return this.deliveryAvailable;
    }

    public String getFormattedCustomerAddress() {
        return formattedCustomerAddress;
    }

    public String getCity() {
        String city = null;
        FormElement formElement = FormElement.findByPickerType("city");
        if (formElement != null && customFields != null) {
            city = customFields.get(formElement.getFieldName());
        }
        return city;
    }

    private String getAddressField() {
        String address = null;
        FormElement formElement = FormElement.findByPickerType("address");
        if (formElement != null && customFields != null) {
            address = customFields.get(formElement.getFieldName());
        }
        return address;
    }

    /**
     * Builds a single address line from the custom fields.
     *
     * @return address as a string
     */
    public String getFormattedAddress() {
        return CommonUtils.getAddressLine(customFields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeInt(this.cityId);
        out.writeString(this.areaId);
        out.writeDouble(this.latitude);
        out.writeDouble(this.longitude);
        out.writeDouble(this.userLatitude);
        out.writeDouble(this.userLongitude);
        out.writeString(this.type);
        out.writeString(this.postcode);
        out.writeByte((byte) (deliveryAvailable ? 1 : 0));
        out.writeMap(this.customFields);
        out.writeString(formattedCustomerAddress);

        out.writeDouble(this.cityLatitude);
        out.writeDouble(this.cityLongitude);
        out.writeLong(this.cityTimestamp);
        out.writeString(title);
    }

    /**
     * Create area
     *
     * @return {@link Area}
     */
    public Area toArea() {
        Area area = new Area();
        area.setCity(getCity());
        area.setCityId(cityId);
        area.setId(areaId);
        area.setLatitude(latitude);
        area.setLongitude(longitude);
        area.setExtraLatitude(userLatitude);
        area.setExtraLongitude(userLongitude);
        area.setStreet(getAddressField());
        area.setPostCode(postcode);
        area.setName(getFormattedAddress());
        return area;
    }

    public String getTitle() {
        return title;
    }

    public double getUserLatitude() {
        return userLatitude;
    }

    public void setUserLatitude(double userLatitude) {
        this.userLatitude = userLatitude;
    }

    public double getUserLongitude() {
        return userLongitude;
    }

    public void setUserLongitude(double userLongitude) {
        this.userLongitude = userLongitude;
    }

    /**
     * Create city
     *
     * @return {@link City}
     */
    public City toCity() {
        City city = new City();
        city.setCityId(cityId);
        city.setName(getCity());
        city.setLatitude(cityLatitude);
        city.setLongitude(cityLongitude);
        city.setRadius(cityTimestamp);
        return city;
    }

    /**
     * Area holding only the id and the formatted address
     *
     * @return simple area
     */
    public Area toSimpleArea() {
        Area area = new Area();
        area.setId(areaId);
        area.setName(getFormattedAddress());
        return area;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Address && hashCode() == obj.hashCode();
    }

    /**
     * Comparator
     * @param o the address to be compared to
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareDeliveryFirst((Address) o);
    }

    /**
     * How to determine delivery on top logic
     * @param oAddress the address to be compared to
     * @return comparison result
     */
    public int compareDeliveryFirst(@NonNull Address oAddress) {
        if (deliveryAvailable && !oAddress.deliveryAvailable) {
            return -1;
        } else if (!deliveryAvailable && oAddress.deliveryAvailable) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        String toString;
        if (formattedCustomerAddress != null) {
            toString = formattedCustomerAddress;
        } else {
            toString = getAddressField();
            if (toString == null) {
                toString = "";
            }
        }
        return toString;
    }

    public boolean hasCoordinates() {
        return getUserLatitude() != 0 || getUserLongitude() != 0;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean isHome() {
        return "home".equalsIgnoreCase(title);
    }

    public boolean isWork() {
        return "work".equalsIgnoreCase(title);
    }
}
