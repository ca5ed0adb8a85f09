package com.bravalia.foodpanda.android.holders;

import java.util.ArrayList;

public class CollectionFilterEvent {

    public ArrayList<String> facets;
    public boolean isDietary;
    public boolean isOffer;

    // The last flag marks plain filters, which subscribers treat as the default case.
    public CollectionFilterEvent(ArrayList<String> facets, boolean isDietary, boolean isOffer, boolean isFilter) {
        this.facets = facets;
        this.isDietary = isDietary;
        this.isOffer = isOffer;
    }
}
