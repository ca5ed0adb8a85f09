/*
 * Keeps an OptionItem location and an int index in private fields. Both are set only by the
 * constructor, which takes the location first and the index second.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.OptionItem;

public class PrivateLocationRecordHolder {

    private int index;
    private OptionItem location;

    public PrivateLocationRecordHolder(OptionItem location, int index) {

        this.index = index;
        this.location = location;
    }
}
