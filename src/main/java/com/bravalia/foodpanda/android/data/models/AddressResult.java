/*
 * Carries the outcome of an address request as either a list of addresses or a Volley error; both
 * fields start null and are filled only through the setters.
 */
package com.bravalia.foodpanda.android.data.models;

import com.android.volley.VolleyError;

import java.util.ArrayList;

public class AddressResult {
    private ArrayList<Address> addresses;
    private VolleyError error;

    public ArrayList<Address> getAddresses() {
        return this.addresses;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public VolleyError getError() {
        return this.error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}
