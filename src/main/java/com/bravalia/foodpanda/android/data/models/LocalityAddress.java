/*
 * Builds LocalityAddress objects from JSON address data and derives a short display name for each.
 * As a Gson JsonDeserializer, AddressDeserializer passes every element to parseAddress.
 * parseAddress pulls each component through readAddressField, constructs the address, then
 * composes displayName from at most two non-empty components, falling back to the formatted
 * address. A component that is absent or malformed comes back as an empty string rather than null,
 * so the emptiness checks work on strings only.
 */
package com.bravalia.foodpanda.android.data.models;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LocalityAddress {

    private String displayName;
    private String sublocalityLevel1;
    private String sublocality;
    private String administrativeArea2;
    private String formattedAddress;
    private String city;

    /**
     * Leaves every field null; displayName is otherwise filled only by the deserializer or by
     * setDisplayName.
     */
    public LocalityAddress() {
    }

    /**
     * Takes formattedAddress first, unlike the field order; displayName is not set here, so
     * callers set it afterwards, as parseAddress does.
     */
    LocalityAddress(String formattedAddress, String sublocalityLevel1, String sublocality, String administrativeArea2, String city) {
        this.sublocalityLevel1 = sublocalityLevel1;
        this.sublocality = sublocality;
        this.administrativeArea2 = administrativeArea2;
        this.formattedAddress = formattedAddress;
        this.city = city;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSublocalityLevel1() {
        return sublocalityLevel1;
    }

    public String getSublocality() {
        return sublocality;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }


    public static class AddressDeserializer implements JsonDeserializer<LocalityAddress> {

        @Override
        public LocalityAddress deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseAddress(json, typeOfT, context);
        }

        /**
         * Returns null for any element that is not a JSON object, such as JsonNull or an array.
         */
        public LocalityAddress parseAddress(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LocalityAddress address = null;

            if (json instanceof JsonObject) {
                JsonObject addressJson = (JsonObject) json;

                // The four locality components are JSON objects whose "name" member holds the
                // text, while formatted_address is a plain string, hence the differing subFields
                // flag.
                String sublocalityLevel1 = readAddressField(addressJson, "sublocality_level_1", true);
                String sublocality = readAddressField(addressJson, "sublocality", true);
                String administrativeArea2 = readAddressField(addressJson, "administrative_area_level_2", true);
                String city = readAddressField(addressJson, "city", true);
                String formattedAddress = readAddressField(addressJson, "formatted_address", false);

                address = new LocalityAddress(formattedAddress, sublocalityLevel1, sublocality, administrativeArea2, city);

                final StringBuilder cleanAddress = new StringBuilder();
                // With both sublocality values present the name is "sublocality,
                // sublocality_level_1", for example "A, B".
                if (!TextUtils.isEmpty(sublocalityLevel1) && !TextUtils.isEmpty(sublocality)) {
                    cleanAddress.append(address.getSublocality()).append(", ").append(address.getSublocalityLevel1());
                    address.setDisplayName(cleanAddress.toString());
                } else {
                    // matches counts the parts appended so far and decides when a ", " separator
                    // is needed. At most one of the two sublocality values is non-empty in this
                    // branch, so city and then administrative area fill up to two parts. Example:
                    // sublocality empty, level 1 "B", city "C", area "D" gives "B, C", and the
                    // area is skipped because matches reached 2. With only city "C" and area "D"
                    // the result is "C, D".
                    int matches = 0;
                    if (!TextUtils.isEmpty(sublocality)) {
                        cleanAddress.append(sublocality);
                        matches++;
                    }
                    if (!TextUtils.isEmpty(sublocalityLevel1)) {
                        if (matches == 1) {
                            cleanAddress.append(", ");
                        }
                        cleanAddress.append(sublocalityLevel1);
                        matches++;
                    }
                    if (matches != 2 && !TextUtils.isEmpty(city)) {
                        if (matches == 1) {
                            cleanAddress.append(", ");
                        }
                        cleanAddress.append(city);
                        matches++;
                    }
                    if (matches != 2 && !TextUtils.isEmpty(administrativeArea2)) {
                        if (matches == 1) {
                            cleanAddress.append(", ");
                        }
                        cleanAddress.append(administrativeArea2);
                        matches++;
                    }
                    // When no component matched, the formatted address is used as is, and it is
                    // itself an empty string if that field was absent.
                    if (matches <= 0) {
                        cleanAddress.append(formattedAddress);
                    }
                    address.setDisplayName(cleanAddress.toString());
                }
            }

            return address;
        }

        /**
         * Returns the field's string or, when subFields is set, the string under its "name"
         * member; an absent field, an absent name or a wrong JSON type yields an empty string.
         */
        private String readAddressField(JsonObject addressJson, String fieldName, boolean subFields) {
            try {
                if (addressJson.has(fieldName)) {
                    if (!subFields) {
                        return addressJson.get(fieldName).getAsString();
                    } else {
                        JsonObject subfield = addressJson.get(fieldName).getAsJsonObject();
                        if (subfield.has("name")) {
                            return subfield.get("name").getAsString();
                        }
                    }
                }
            } catch (Exception e) {
                // a malformed field is treated as missing
            }
            return "";
        }
    }

}
