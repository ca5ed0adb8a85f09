/*
 * Holds an address record that is filled from a JSON object by JSON_ADAPTER or rebuilt from a
 * Parcel, and can be written back to a Parcel. Besides the typed fields, the adapter copies every
 * top-level JSON value as text into customFields. The city, street and single-line address are
 * later read from that map, using field names that FormElement supplies for a picker type.
 * Addresses can be converted into Area and City objects, shown as text, and ordered so that
 * deliverable ones come first.
 */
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

    /**
     * Reads each known key only when it is present, so an absent key leaves the field at its
     * default, such as 0, null or true for delivery. The input is cast straight to JsonObject, so
     * a JSON array or primitive at the top level throws ClassCastException.
     */
    public static final JsonDeserializer<Address> JSON_ADAPTER = (json, typeOfT, context) -> {
        JsonObject jsonObject = (JsonObject) json;
        Address address = new Address();
        if (jsonObject.has("id")) {
            final JsonElement idElement = jsonObject.get("id");
            // A JSON null is never a primitive, so the condition reduces to a null check: "id":
            // null gives 0 and "id": 42 gives 42.
            address.id = idElement.isJsonNull() && !idElement.isJsonPrimitive() ? 0 : idElement.getAsInt();
        }
        if (jsonObject.has("city_id")) {
            final JsonElement cityIdElement = jsonObject.get("city_id");
            address.cityId = cityIdElement.isJsonNull() && !cityIdElement.isJsonPrimitive() ? 0 : cityIdElement.getAsInt();
        }
        if (jsonObject.has("area_id")) {
            final JsonElement areaIdElement = jsonObject.get("area_id");
            // Unlike the numeric fields, a null area id stays null rather than becoming a default
            // value.
            address.areaId = areaIdElement.isJsonNull() ? null : areaIdElement.getAsString();
        }
        if (jsonObject.has("latitude")) {
            final JsonElement latitudeElement = jsonObject.get("latitude");
            address.latitude = latitudeElement.isJsonNull() && !latitudeElement.isJsonPrimitive() ? 0 : latitudeElement.getAsDouble();
        }
        if (jsonObject.has("longitude")) {
            final JsonElement longitudeElement = jsonObject.get("longitude");
            address.longitude = longitudeElement.isJsonNull() && !longitudeElement.isJsonPrimitive() ? 0 : longitudeElement.getAsDouble();
        }
        if (jsonObject.has("user_lat")) {
            final JsonElement userLatitudeElement = jsonObject.get("user_lat");
            address.userLatitude = userLatitudeElement.isJsonNull() && !userLatitudeElement.isJsonPrimitive() ? 0 : userLatitudeElement.getAsDouble();
        }
        if (jsonObject.has("user_lon")) {
            final JsonElement userLongitudeElement = jsonObject.get("user_lon");
            address.userLongitude = userLongitudeElement.isJsonNull() && !userLongitudeElement.isJsonPrimitive() ? 0 : userLongitudeElement.getAsDouble();
        }
        if (jsonObject.has("title")) {
            final JsonElement titleElement = jsonObject.get("title");
            address.title = titleElement.isJsonNull() ? null : titleElement.getAsString();
        }
        if (jsonObject.has("postcode")) {
            final JsonElement postcodeElement = jsonObject.get("postcode");
            address.postcode = postcodeElement.isJsonNull() ? null : postcodeElement.getAsString();
        }
        if (jsonObject.has("is_delivery_available")) {
            final JsonElement deliveryAvailable = jsonObject.get("is_delivery_available");
            // Both a JSON null and an absent key leave delivery marked available; only an explicit
            // false turns it off.
            address.deliveryAvailable = deliveryAvailable.isJsonNull() || deliveryAvailable.getAsBoolean();
        }
        if (jsonObject.has("formatted_customer_address")) {
            final JsonElement formattedCustomerAddress = jsonObject.get("formatted_customer_address");
            address.formattedCustomerAddress = formattedCustomerAddress.isJsonNull() ? null : formattedCustomerAddress.getAsString();
        }
        // Every top-level entry is copied here, the keys already read above included, so
        // "city_id": 7 is also stored as the text "7".
        address.customFields = new ArrayMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            try {
                // A null value is stored as an empty string. Values that cannot be read as one
                // string throw one of the caught exceptions and are left out of the map, which is
                // how nested objects are skipped.
                String newValue = value.isJsonNull() ? "" : value.getAsString();
                address.customFields.put(key, newValue);
            } catch (ClassCastException | IllegalStateException | UnsupportedOperationException ccEx) {
                // ignore fields that are not plain values
            }
        }
        return address;
    };

    /**
     * Lets Android rebuild Address objects from a Parcel through the Parcel constructor.
     */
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
    /**
     * Keyed by the raw JSON key. It is left null by the no-argument constructor, which is why the
     * lookups below check it for null.
     */
    private Map<String, String> customFields;
    @SerializedName("title")
    private String title;

    @SerializedName("formatted_customer_address")
    private String formattedCustomerAddress;

    /**
     * These city values are only carried through the Parcel and read by toCity. The JSON adapter
     * does not set them.
     */
    private double cityLatitude;
    private double cityLongitude;
    private long cityTimestamp;

    public Address() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; reordering either side
     * makes every later field read the wrong bytes.
     */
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
        // Restores the map written with writeMap.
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

    /**
     * Asks FormElement for the element whose picker type is "city" and uses its field name as the
     * key into customFields. The result is null when no such element exists, the map is null, or
     * the key is absent.
     */
    public String getCity() {
        String city = null;
        FormElement formElement = FormElement.findByPickerType("city");
        if (formElement != null && customFields != null) {
            city = customFields.get(formElement.getFieldName());
        }
        return city;
    }

    /**
     * Same lookup as getCity but for the "address" picker type. The result supplies the street in
     * toArea and the fallback text in toString.
     */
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
        // Delegates to CommonUtils with the whole custom field map.
        return CommonUtils.getAddressLine(customFields);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads back.
     */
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
        // Parcel has no boolean writer here, so the flag travels as one byte, 1 or 0, and any
        // non-zero byte reads back as true.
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
        // The user coordinates become the area's extra coordinates. The street and name come from
        // the custom fields, not from the typed fields.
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

    public String getType() {
        return type;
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
        // Uses the city values restored from a Parcel; for an address built only from JSON they
        // stay 0.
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
        // Unlike toArea, this carries only the area id and the single-line address.
        Area area = new Area();
        area.setId(areaId);
        area.setName(getFormattedAddress());
        return area;
    }

    @Override
    public int hashCode() {
        // The id alone is the hash, so two addresses with the same id hash alike whatever their
        // other fields.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Two addresses are equal when their ids match, since hashCode returns the id.
        return obj instanceof Address && hashCode() == obj.hashCode();
    }

    /**
     * Comparator
     * @param o the address to be compared to
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Passing anything other than an Address throws ClassCastException. Ordering looks only at
        // delivery availability, so unequal addresses can compare as 0.
        return compareDeliveryFirst((Address) o);
    }

    /**
     * How to determine delivery on top logic
     * @param oAddress the address to be compared to
     * @return comparison result
     */
    public int compareDeliveryFirst(@NonNull Address oAddress) {
        // A deliverable address against a non-deliverable one gives -1, so an ascending sort puts
        // it first; the reverse gives 1. Two deliverable or two non-deliverable addresses give 0
        // and keep their order in a stable sort.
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
        // Prefers the server-formatted address, then the custom address field, and returns an
        // empty string instead of null when both are missing.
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
        // Only an exact 0.0 pair counts as no coordinates: (0, 13.4) counts as having coordinates,
        // while (0, 0) does not.
        return getUserLatitude() != 0 || getUserLongitude() != 0;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean isHome() {
        // Case-insensitive and null-safe: "HOME" matches, while a null title gives false.
        return "home".equalsIgnoreCase(title);
    }

    public boolean isWork() {
        return "work".equalsIgnoreCase(title);
    }
}
