/*
 * Describes one field of a server-defined form: its name, label, validation, keyboard type,
 * required flag, default value and picker type, filled by Gson from snake_case keys and parcelled
 * in declaration order. The static findByPickerType walks from the app's current country data
 * through ApiConfiguration to the customer address form and scans its elements, so it returns null
 * until that chain of objects exists.
 */
package com.bravalia.foodpanda.android.data.models.configuration;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;

import java.util.ArrayList;

public class FormElement implements Parcelable {

    @SerializedName(value = "field_name") private String fieldName;
    @SerializedName(value = "label") private String label;
    @SerializedName(value = "validation") private String validation;
    @SerializedName(value = "keyboard_type") private String keyboardType;
    @SerializedName(value = "is_required") private boolean isRequired;
    @SerializedName(value = "default_value") private String defaultValue;
    @SerializedName(value = "picker_type") private String pickerType;

    public FormElement(Parcel in) {
        this.fieldName = in.readString();
        this.label = in.readString();
        this.validation = in.readString();
        this.keyboardType = in.readString();
        // Only an exact 1 reads as true, which matches writeToParcel writing 1 or 0.
        this.isRequired = in.readByte() == 1;
        this.defaultValue = in.readString();
        this.pickerType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeString(label);
        dest.writeString(validation);
        dest.writeString(keyboardType);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeString(defaultValue);
        dest.writeString(pickerType);
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Returns null when country data, its configuration, the address form or its element list is
     * null, or when nothing matches. The loop never breaks, so the last match wins: with picker
     * types [date, list, date] and a query of date, the third element is returned.
     * TextUtils.equals treats two nulls as equal, so a null query matches an element with no
     * picker type.
     */
    public static FormElement findByPickerType(String pickerType) {

        FormElement formElement = null;
        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        if (countryLocalData != null) {
            ApiConfiguration apiConfiguration = countryLocalData.getApiConfiguration();
            if (apiConfiguration != null) {
                FormConfiguration customerAddressConfiguration = apiConfiguration.getCustomerAddressConfiguration();
                if (customerAddressConfiguration != null) {
                    ArrayList<FormElement> formElements = customerAddressConfiguration.getFormElements();
                    if (formElements != null) {
                        for (FormElement localFormElement : formElements) {
                            if (TextUtils.equals(pickerType, localFormElement.pickerType)) {
                                formElement = localFormElement;
                            }
                        }
                    }
                }
            }
        }

        return formElement;
    }

    /**
     * final binds only the array reference, not its entries.
     */
    public static final String[] locationFieldNames = {
            "city",
            "area",
            "address",
            "district",
    };

    /**
     * Found by reflection when FormConfiguration reads its element list with readArrayList.
     */
    public static final Parcelable.Creator<FormElement> CREATOR = new Parcelable.Creator<FormElement>() {
        @Override
        public FormElement createFromParcel(Parcel source) {
            return new FormElement(source);
        }

        @Override
        public FormElement[] newArray(int size) {
            return new FormElement[size];
        }
    };
}
