/*
 * Shows the sub collections of a nested dish collection as tiles whose dish counts respect three
 * dish filters in an ExtraBucketHolder. The first bucket keeps vegetarian dishes, the second a
 * serves-one tag, and the third a budget limit. setData works out, for each sub collection, the
 * dishes that pass, and stores them in filteredDishes at the same index as collections. It adds
 * their sizes into the static RestaurantsFragment.dishCountsByTitle under the collection title and
 * then tells the fragment its tabs are ready. Binding shows the stored count, loads the image and
 * reports a dish view to the fragment. A click hands over the filtered dishes only while some
 * filter is active. Counts change with the filters only when setData is called again.
 */
package com.bravalia.foodpanda.android.banners;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.navigation.fragments.RestaurantsFragment;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.ExtraBucket;
import com.bravalia.foodpanda.android.util.ExtraBucketHolder;

import java.util.ArrayList;

/**
 * Tiles of a nested dish collection on home with the dish filters (veg only, serves one, budget) applied:
 * each tile is a sub collection with the number of its dishes that pass the filters. The dish count of the
 * whole collection goes to {@link RestaurantsFragment#dishCountsByTitle} for its category tab.
 */
public class FilteredClosedCollectionAdapter extends RecyclerView.Adapter<FilteredClosedCollectionAdapter.CollectionViewHolder> {

    public interface FilteredCollectionClickListener {
        /**
         * @param collectionItems the dishes of the collection that pass the active dish filters, or null when no
         *                        filter is active
         */
        void onCollectionClick(ExploreCollection collection, int position, ArrayList<QuickMealVendor> collectionItems,
                               String title);
    }

    private final GlideRequestManager requestManager;
    private final ExtraBucketHolder dishFilters;
    private final RestaurantsFragment fragment;
    private ExploreListingResponse listingResponse;
    private FilteredCollectionClickListener listener;
    private ArrayList<ExploreCollection> collections;
    /**
     * Parallel to collections: index i holds the passing dishes of collection i. It is rebuilt on
     * each setData and read by position in onBindViewHolder.
     */
    private final ArrayList<ArrayList<QuickMealVendor>> filteredDishes = new ArrayList<>();

    public FilteredClosedCollectionAdapter(GlideRequestManager requestManager, ExtraBucketHolder dishFilters,
                                           RestaurantsFragment fragment) {
        this.requestManager = requestManager;
        this.dishFilters = dishFilters;
        this.fragment = fragment;
    }

    public void setData(ExploreListingResponse listingResponse, FilteredCollectionClickListener listener,
                        ArrayList<ExploreCollection> collections, int collectionRank, String title, String collectionId) {
        this.listingResponse = listingResponse;
        this.listener = listener;
        this.collections = collections;

        // The old lists are dropped first, so counts from an earlier data set or filter state
        // never stay.
        filteredDishes.clear();
        int dishCount = 0;
        // A null collection list leaves the count at 0, and that 0 is still recorded under the
        // title.
        if (collections != null) {
            for (ExploreCollection collection : collections) {
                ArrayList<QuickMealVendor> dishes = filterDishes(collection);
                filteredDishes.add(dishes);
                dishCount += dishes.size();
            }
        }
        // Without a title there is no tab key, so no count is recorded.
        if (!TextUtils.isEmpty(title)) {
            RestaurantsFragment.dishCountsByTitle.put(title, dishCount);
        }
        notifyDataSetChanged();
        if (fragment != null) {
            // The fragment is told only after the count map is updated, so the tabs read the new
            // total.
            fragment.onTabsReady();
        }
    }

    private boolean hasActiveFilters() {
        return dishFilters.getFirstBucket().isEnabled() || dishFilters.getSecondBucket().isEnabled()
                || dishFilters.getThirdBucket().isEnabled();
    }

    /**
     * The dishes of the collection (its product keys) that pass the active dish filters
     */
    private ArrayList<QuickMealVendor> filterDishes(ExploreCollection collection) {
        ArrayList<QuickMealVendor> dishes = new ArrayList<>();
        // With no product keys or no products map, the tile shows 0 dishes.
        if (collection.stringItems == null || listingResponse == null || listingResponse.products == null) {
            return dishes;
        }
        for (String productId : collection.stringItems) {
            // A key missing from the listing's products is skipped. A key listed twice is counted
            // twice.
            Product product = listingResponse.products.get(productId);
            if (product != null && passesFilters(product)) {
                QuickMealVendor dish = new QuickMealVendor();
                dish.product = product;
                // The dish is wrapped as a QuickMealVendor whose id is the product's vendor id, so
                // the dish leads back to its vendor.
                dish.id = product.vendorId;
                dishes.add(dish);
            }
        }
        return dishes;
    }

    private boolean passesFilters(Product product) {
        // The checks run in bucket order, and the first failing filter rejects the dish.
        if (dishFilters.getFirstBucket().isEnabled() && !product.isVegetarian()) {
            return false;
        }
        ExtraBucket servesOne = dishFilters.getSecondBucket();
        if (servesOne.isEnabled()) {
            Object tagId = servesOne.getData().get("serves_one_filter_id");
            // An enabled serves-one filter without a tag id in its data rejects nothing.
            if (tagId != null && !hasTag(product, String.valueOf(tagId))) {
                return false;
            }
        }
        ExtraBucket budget = dishFilters.getThirdBucket();
        if (budget.isEnabled()) {
            Object limit = budget.getData().get("filter_budget_limit");
            // Only a positive numeric limit applies. For example, with a limit of 150, a dish
            // whose cheapest variation is 120 passes and one at 180 is dropped.
            if (limit instanceof Number && ((Number) limit).doubleValue() > 0
                    && lowestPrice(product) > ((Number) limit).doubleValue()) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasTag(Product product, String tagId) {
        // The tag matches either the single tagId compared as text, so 12 matches "12", or an
        // entry of the tags list.
        return (product.tagId != null && tagId.equals(String.valueOf(product.tagId)))
                || (product.tags != null && product.tags.contains(tagId));
    }

    private static double lowestPrice(Product product) {
        // A product without variations counts as price 0, so the budget filter always lets it
        // through.
        double lowest = 0;
        if (product.hasVariations()) {
            // Starting at the largest double makes the first variation's price the first minimum.
            // For example, prices 90 and 60 give 60.
            lowest = Double.MAX_VALUE;
            for (ProductVariation variation : product.variations) {
                lowest = Math.min(lowest, variation.price);
            }
        }
        return lowest;
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_filtered_closed_collection));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
        ExploreCollection collection = collections.get(position);
        ArrayList<QuickMealVendor> dishes = filteredDishes.get(position);
        // The filter state is read at bind time, while the dish list comes from the last setData.
        boolean filtered = hasActiveFilters();

        holder.collectionName.setText(collection.title);
        // The count is the size of the precomputed list, not the number of product keys.
        holder.dishCount.setText(holder.itemView.getResources().getString(R.string.dish_count, dishes.size()));
        if (!TextUtils.isEmpty(collection.backgroundImage)) {
            requestManager.load(CommonUtils.trimOrEmpty(collection.backgroundImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shape_vendor_placeholder)
                    .centerCrop()
                    .into(holder.collectionImage);
        } else {
            holder.collectionImage.setImageResource(R.drawable.shape_vendor_placeholder);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time and made 1-based. Passing null when no filter
                // is active tells the listener to use the whole collection.
                listener.onCollectionClick(collection, holder.getAdapterPosition() + 1,
                        filtered ? dishes : null, collection.title);
            }
        });
        if (fragment != null) {
            // Reported on each bind, including rebinds while scrolling, with the 1-based bind
            // position as text.
            fragment.trackDishView(collection.title, String.valueOf(position + 1));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData or after a null is passed, means no tiles.
        return collections == null ? 0 : collections.size();
    }

    static class CollectionViewHolder extends RecyclerView.ViewHolder {
        final ImageView collectionImage;
        final TextView collectionName;
        final TextView dishCount;

        CollectionViewHolder(View itemView) {
            super(itemView);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            collectionName = itemView.findViewById(R.id.collectionName);
            dishCount = itemView.findViewById(R.id.dishCount);
        }
    }
}
