/*
 * Carries one Address in a public field; with no constructor, it starts null until assigned.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.Address;

public class AddressOnlyHolder {

    public Address address;
}
