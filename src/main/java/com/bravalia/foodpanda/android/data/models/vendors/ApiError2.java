package com.bravalia.foodpanda.android.data.models.vendors;

import com.google.gson.annotations.SerializedName;

/**
 * The vendor's "state_message": a notice shown on the menu, type "TIMER" or "ALERT".
 */
public class ApiError2 {

    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "message")
    private String message;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
