package com.bravalia.foodpanda.android.explore.adapters;

import android.view.View;

import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;

/**
 * Vendor cards of a Crave Party collection on home (the collection's vendor ids), opening the vendor's menu.
 */
class CravePartyCollectionAdapter extends ViewAllVendorsRecyclerAdapter {

    CravePartyCollectionAdapter(GlideRequestManager imageLoader) {
        super(imageLoader);
    }

    /**
     * @param viewAll the collection's "view all" link, shown by the list when the collection has more vendors
     */
    CravePartyCollectionAdapter(GlideRequestManager imageLoader, View viewAll) {
        super(imageLoader);
    }

    public void setCollectionData(ExploreListingResponse response, ExploreCollection collection, int position) {
        setData(response, collection, position);
    }
}
