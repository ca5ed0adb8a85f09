/*
 * Gson target for one page of results: "total_count" holds the overall count and "items" the
 * entries on this page. The no-arg constructor starts items empty, so a response without "items"
 * gives an empty list rather than null.
 */
package com.bravalia.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedResponse<T> implements Serializable {
    private static final long serialVersionUID = 7223198085754862014L;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("items")
    private ArrayList<T> items;

    public PagedResponse() {
        this.items = new ArrayList<>();
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public ArrayList<T> getItems() {
        return this.items;
    }
}
