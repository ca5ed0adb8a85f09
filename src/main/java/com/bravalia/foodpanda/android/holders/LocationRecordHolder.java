/*
 * Pairs an OptionItem location with an int index in public fields. The constructor takes the
 * location first and the index second, which is the reverse of the field order.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.OptionItem;

public class LocationRecordHolder {

    public int index;
    public OptionItem location;

    public LocationRecordHolder(OptionItem location, int index) {

        this.index = index;
        this.location = location;
    }
}
