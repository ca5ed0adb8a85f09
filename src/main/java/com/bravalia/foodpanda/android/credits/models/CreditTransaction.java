package com.bravalia.foodpanda.android.credits.models;

import com.google.gson.annotations.SerializedName;

/** One line of the credits history: when, and how many credits. */
public class CreditTransaction {

    @SerializedName("date")
    private String date;
    @SerializedName("credits")
    private String credits;

    public CreditTransaction(){}

    public String getDate() {
        return date;
    }

    public String getCredits() {
        return credits;
    }
}
