/*
 * Bundles a list of FoodCharacteristic entries with a vegetarian flag. The constructor keeps the
 * caller's list reference rather than a copy, so later changes to that list show here too, and a
 * null list is stored as is.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;

import java.util.ArrayList;

public class CharacteristicsHolder {

    public ArrayList<FoodCharacteristic> characteristics;
    public boolean vegetarian;

    public CharacteristicsHolder(ArrayList<FoodCharacteristic> characteristics, boolean vegetarian) {

        this.characteristics = characteristics;
        this.vegetarian = vegetarian;
    }
}
