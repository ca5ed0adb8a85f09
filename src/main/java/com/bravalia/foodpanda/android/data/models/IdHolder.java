/*
 * Gson target that reads a JSON "id" member as a string.
 */
package com.bravalia.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

public class IdHolder {
    @SerializedName("id")
    public String id;

    public String getId() {
        return this.id;
    }
}
