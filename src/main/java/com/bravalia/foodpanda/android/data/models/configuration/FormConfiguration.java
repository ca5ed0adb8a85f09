/*
 * Holds one server-defined form as a list of FormElement entries plus a list template string, and
 * parcels both; ApiConfiguration keeps three of them for customer, customer address and payment
 * forms.
 */
package com.bravalia.foodpanda.android.data.models.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FormConfiguration implements Parcelable {

    @SerializedName(value = "form_elements") private ArrayList<FormElement> formElements;
    @SerializedName(value = "list_template") private String listTemplate;

    public FormConfiguration(Parcel in) {
        // readArrayList uses FormElement's class loader to resolve each entry that writeList
        // stored as a Parcelable, and a null list comes back as null. The list must be read before
        // the template string, matching writeToParcel.
        this.formElements = in.readArrayList(FormElement.class.getClassLoader());
        this.listTemplate = in.readString();
    }

    public ArrayList<FormElement> getFormElements() {
        return formElements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(formElements);
        dest.writeString(listTemplate);
    }

    public static final Parcelable.Creator<FormConfiguration> CREATOR = new Parcelable.Creator<FormConfiguration>() {
        @Override
        public FormConfiguration createFromParcel(Parcel source) {
            return new FormConfiguration(source);
        }

        @Override
        public FormConfiguration[] newArray(int size) {
            return new FormConfiguration[size];
        }
    };
}
