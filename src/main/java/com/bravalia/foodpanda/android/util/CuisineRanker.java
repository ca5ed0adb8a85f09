/*
 * Ranks cuisine names by how many vendors offer them, and vendor names by their best rating, from
 * a vendor list indexed once in the constructor. Each vendor adds at most one to each cuisine it
 * lists. A rating is kept per vendor name as the highest seen for that name. getTopCuisines
 * returns the most common cuisines and pads with top-rated vendor names when there are fewer
 * distinct cuisines than asked for; getTopCuisinesClamped never pads.
 */
package com.bravalia.foodpanda.android.util;

import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CuisineRanker {
    private final List<Vendor> vendors;
    private final Map<String, Integer> itemCounts = new HashMap<>();
    private final Map<String, Double> ratings = new HashMap<>();

    public CuisineRanker(List<Vendor> vendors) {
        // A null list is treated as empty, so both maps stay empty and the queries return empty
        // lists.
        this.vendors = vendors == null ? new ArrayList<Vendor>() : vendors;
        indexVendors();
    }

    private void indexVendors() {
        for (Vendor vendor : vendors) {
            if (vendor.cuisines != null) {
                countCuisines(vendor.cuisines);
            }
            indexVendor(vendor);
        }
    }

    /**
     * Vendors sharing a name collapse to one entry holding the highest rating; for example,
     * ratings 3.5 then 4.2 for the same name keep 4.2.
     */
    private void indexVendor(Vendor vendor) {
        double rating = vendor.rating;
        double savedRating;
        if (ratings.containsKey(vendor.name)) {
            savedRating = ratings.get(vendor.name);
            if (rating > savedRating) {
                savedRating = rating;
            }
        } else {
            savedRating = rating;
        }
        ratings.put(vendor.name, savedRating);
    }

    private void countCuisines(List<Cuisine> cuisines) {
        // Names go through a set first, so a vendor listing the same cuisine twice still counts
        // once for it.
        Set<String> cuisineNames = cuisineNames(cuisines);
        for (String cuisineName : cuisineNames) {
            countCuisine(cuisineName);
        }
    }

    private void countCuisine(String cuisineName) {
        int count = itemCounts.containsKey(cuisineName) ? itemCounts.get(cuisineName) + 1 : 1;
        itemCounts.put(cuisineName, count);
    }

    private Set<String> cuisineNames(List<Cuisine> cuisines) {
        int size = cuisines.size();
        Set<String> names = new HashSet<>(size);
        for (int i = 0; i < size; i++) {
            names.add(cuisines.get(i).getName());
        }
        return names;
    }

    /** returns cuisines by popularity first, and ratings otherwise */
    public List<String> getTopCuisines(int count) {
        // Example: counts Pizza 3 and Sushi 1 with count 3 take the fallback and return Pizza,
        // Sushi, then the best-rated vendor name; with count 2 they return Pizza, Sushi.
        return cuisineCount() >= count ? getTopCuisinesByCount(count) : getTopCuisinesWithFallback(count);
    }

    private int cuisineCount() {
        return itemCounts.size();
    }

    private List<String> getTopCuisinesWithFallback(int count) {
        List<String> keys = new ArrayList<>(count);
        Iterator<String> cuisines = rankedCuisineNames().iterator();
        Iterator<String> vendors = rankedVendorKeys().iterator();
        // Cuisines are used up before any vendor name. Once both iterators run dry the remaining
        // iterations add nothing, so the list can be shorter than count.
        for (int i = 0; i < count; i++) {
            if (cuisines.hasNext()) {
                keys.add(cuisines.next());
            } else if (vendors.hasNext()) {
                keys.add(vendors.next());
            }
        }
        return keys;
    }

    private List<String> getTopCuisinesByCount(int count) {
        if (cuisineCount() >= count) {
            return rankedCuisineNames().subList(0, count);
        } else {
            throw new IllegalStateException("Should only get top cuisines if sufficient number of cuisines available!");
        }
    }

    public List<String> getTopCuisinesClamped(int count) {
        // Returns at most count names and never mixes in vendor names.
        return cuisineCount() >= count ? rankedCuisineNames().subList(0, count) : rankedCuisineNames().subList(0, rankedCuisineNames().size());
    }

    /**
     * Sorted by vendor count, highest first; Collections.sort is stable, so equal counts keep the
     * HashMap's iteration order.
     */
    private List<String> rankedCuisineNames() {
        List<Map.Entry<String, Integer>> cuisines = new LinkedList<>(itemCounts.entrySet());
        Collections.sort(cuisines, new EntryValueComparator());
        List<String> names = new LinkedList<>();
        for (Map.Entry<String, Integer> cuisine : cuisines) {
            names.add(cuisine.getKey());
        }

        return names;
    }

    private List<String> rankedVendorKeys() {
        List<Map.Entry<String, Double>> ratingsList = new LinkedList<>(ratings.entrySet());
        Collections.sort(ratingsList, new EntryValueComparator());

        List<String> vendors = new LinkedList<>();
        for (Map.Entry<String, Double> entry : ratingsList) {
            vendors.add(entry.getKey());
        }

        return vendors;
    }

    /**
     * Negating compareTo gives descending order of the entry values, used for both cuisine counts
     * and vendor ratings.
     */
    private static class EntryValueComparator<T extends Comparable> implements Comparator<Map.Entry<String, T>> {
        @Override
        public int compare(Map.Entry<String, T> entry, Map.Entry<String, T> entry2) {
            return -entry.getValue().compareTo(entry2.getValue());
        }
    }
}
