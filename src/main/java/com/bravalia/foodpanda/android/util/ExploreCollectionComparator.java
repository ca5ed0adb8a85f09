/*
 * Sorts ExploreCollection items by descending priority as a raw Comparator: subtracting the first
 * priority from the second puts priority 5 ahead of priority 2.
 */
package com.bravalia.foodpanda.android.util;

import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;

import java.util.Comparator;

public class ExploreCollectionComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByScore((ExploreCollection) obj1, (ExploreCollection) obj2);
    }

    public int compareByScore(ExploreCollection collection1, ExploreCollection collection2) {
        return collection2.priority - collection1.priority;
    }
}
