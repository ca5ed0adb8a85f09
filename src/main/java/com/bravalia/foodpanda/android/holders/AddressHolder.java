/*
 * Wraps one Address, set by the constructor and kept in a public field so callers can replace it
 * later.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.Address;

public class AddressHolder {

    public Address address;

    public AddressHolder(Address address) {
        this.address = address;
    }
}
