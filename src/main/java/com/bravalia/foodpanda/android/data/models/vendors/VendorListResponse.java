package com.bravalia.foodpanda.android.data.models.vendors;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * State of one vendor search: its rows or its error. complete stays set until the screen has taken the
 * result (isPending/setPending), so a re-delivered value is not shown twice.
 */
public class VendorListResponse {

    private String requestId;
    private ArrayList<VendorDetails2> items = new ArrayList<>();
    private VolleyError error;
    private boolean complete;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public ArrayList<VendorDetails2> getVendors() {
        return items;
    }

    public void setItems(ArrayList<VendorDetails2> items) {
        this.items = items == null ? new ArrayList<VendorDetails2>() : items;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isPending() {
        return complete;
    }

    public void setPending(boolean pending) {
        this.complete = pending;
    }

    /**
     * The names of the vendors in the results, comma separated (for tracking the result list).
     */
    public String getRestaurants() {
        ArrayList<String> names = new ArrayList<>();
        for (VendorDetails2 item : items) {
            if ("vendor".equalsIgnoreCase(item.getResultType()) && item.getVendorName() != null) {
                names.add(item.getVendorName());
            }
        }
        return TextUtils.join(",", names);
    }
}
