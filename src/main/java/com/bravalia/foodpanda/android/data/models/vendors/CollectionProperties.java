package com.bravalia.foodpanda.android.data.models.vendors;

import com.google.gson.annotations.SerializedName;

/**
 * The state of a collection, e.g. the label of the showcase collection's status.
 */
public class CollectionProperties {

    @SerializedName("status")
    public Status status;

    public static class Status {
        @SerializedName("label")
        public String label;
    }
}
