/*
 * Holds one field's validation errors, which Gson fills from "field_name" and
 * "violation_messages". It can be written to an Android Parcel and read back. getMessagesText
 * joins the messages, one per line, for display.
 */
package com.bravalia.foodpanda.android.network.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ErrorInfo implements Parcelable {

    @SerializedName("field_name")
    protected String fieldName;

    @SerializedName("violation_messages")
    protected ArrayList<String> violationMessages;

    /**
     * Reads in the same order that writeToParcel writes, field name first and then the message
     * list, so the two methods must change together.
     */
    public ErrorInfo(Parcel src) {
        fieldName = src.readString();
        violationMessages = src.readArrayList(String.class
                .getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setViolationMessages(ArrayList<String> violationMessages) {
        this.violationMessages = violationMessages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
        dest.writeList(violationMessages);
    }

    /**
     * Example: ["too short", "missing digit"] gives "too short\nmissing digit". A null or empty
     * list gives "".
     */
    public String getMessagesText() {
        StringBuilder builder = new StringBuilder();
        if (violationMessages != null) {
            int count = violationMessages.size();
            for (int i = 0; i < count; i++) {
                String s = violationMessages.get(i);

                if (i != 0) {
                    builder.append("\n");
                }

                builder.append(s);
            }
        }

        return builder.toString();
    }

    /**
     * Parcelable requires this field. Each item is rebuilt through the Parcel constructor, and
     * newArray only allocates an array of the given size.
     */
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel source) {
            return new ErrorInfo(source);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }

    };
}
