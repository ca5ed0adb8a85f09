package com.bravalia.foodpanda.android.util.holders;

import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;

import java.util.ArrayList;
import java.util.HashMap;

public class AltFilterOptionsHolder {

    public ArrayList<String> categories;
    public ArrayList<String> tags;
    public ArrayList<FoodCharacteristic> characteristics;
    public ArrayList<String> cuisines;
    public HashMap<String, Boolean> flags;
    public ArrayList<String> dietaryTags;
    public String sortOrder;
    public boolean hasFilters;

    public AltFilterOptionsHolder(ArrayList<String> cuisines, ArrayList<String> dietaryTags, ArrayList<String> categories, String sortOrder, ArrayList<String> tags, ArrayList<FoodCharacteristic> characteristics, HashMap<String, Boolean> flags, boolean hasFilters) {
        this.tags = tags;
        this.categories = categories;
        this.characteristics = characteristics;
        this.cuisines = cuisines;
        this.flags = flags;
        this.dietaryTags = dietaryTags;

        this.sortOrder = sortOrder;
        this.hasFilters = hasFilters;
    }
}
