/*
 * Filters a fixed vendor list by a query, then binds each match as a row with logo, name,
 * cuisines, rating and any matched dish names. Dish results arrive separately through
 * setDishResults and take part in only the next filter pass. performFiltering consumes them by
 * clearing dishResultsForNextQuery and hands them over in filteredDishResults. publishResults then
 * moves them into dishResults for binding. Callers must therefore call setDishResults just before
 * filtering the query those results answer. The text published by the filter is what a row tap
 * saves as a recent search.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.data.models.vendors.VendorDishes;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.ListUtils;
import com.bravalia.foodpanda.android.util.events.ChainVendorPositionHolder;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Results of the search v1 screen: the listed vendors whose name or cuisine matches the query, and those the
 * dish search found dishes in (shown under the vendor). A tap posts VendorPositionHolder (ChainVendorPositionHolder
 * for a chain) for the screen.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {

    private final SearchVendorActivity activity;
    private final GlideRequestManager imageLoader;
    /**
     * The full set that each filter pass scans. It is never null, since the constructor swaps a
     * null list for an empty one, and it is kept by reference rather than copied.
     */
    private final ArrayList<Vendor> allVendors;
    /**
     * The matches on screen. Each publishResults replaces it, and it starts empty so no rows show
     * before the first pass.
     */
    private List<Vendor> vendors = new ArrayList<>(0);
    /**
     * Dish results by vendor id, read by onBindViewHolder. Between setDishResults and the next
     * publish it holds the pending results, so a bind in that window already shows them.
     */
    private SparseArray<VendorDishes> dishResults = new SparseArray<>();
    /** Dish results answer the query filtered right after they come, and only that one. */
    private boolean dishResultsForNextQuery;
    /**
     * Carries the dish map that the last pass matched with from performFiltering to
     * publishResults. The map is empty when no fresh results were pending.
     */
    private SparseArray<VendorDishes> filteredDishResults = new SparseArray<>();
    /**
     * Cleared only when a filter publishes an empty query. Otherwise it changes only through the
     * constructor or setSuggestionQuery.
     */
    private boolean fromSuggestion;
    /**
     * The last published query, trimmed but with its case kept.
     */
    private String query = "";
    /**
     * Logo edge in pixels, read once and substituted for both size slots of each logo URL.
     */
    private final int logoSize;
    /**
     * Built lazily by getVendorFilter, so every filter call goes through the same instance.
     */
    private VendorFilter vendorFilter;

    public SearchResultAdapter(SearchVendorActivity activity, GlideRequestManager imageLoader, ArrayList<Vendor> vendors,
                               boolean fromSuggestion) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.allVendors = vendors == null ? new ArrayList<Vendor>(0) : vendors;
        this.fromSuggestion = fromSuggestion;
        this.logoSize = activity.getResources().getDimensionPixelSize(R.dimen.search_vendor_logo_size);
    }

    /**
     * Sets the query a tap would save before any filter has published. The next publishResults
     * overwrites it with the filtered text.
     */
    public void setSuggestionQuery(boolean fromSuggestion, String query) {
        this.fromSuggestion = fromSuggestion;
        this.query = query;
    }

    public boolean isFromSuggestion() {
        return fromSuggestion;
    }

    /**
     * Returns the displayed list itself, not a copy. A publish replaces it rather than changing it
     * in place.
     */
    public List<Vendor> getVendors() {
        return vendors;
    }

    /**
     * Keeps the dish search results, by vendor id, for the next filtering.
     */
    public void setDishResults(ArrayList<VendorDishes> results) {
        // A fresh map, so results from an earlier search never mix in. If two results share a
        // vendor id, the later one wins. A null list leaves the map empty but still arms the flag.
        dishResults = new SparseArray<>();
        if (results != null) {
            for (VendorDishes result : results) {
                dishResults.put(result.vendorId, result);
            }
        }
        // Arms the one-shot flag. The next performFiltering reads it and clears it, so only that
        // pass matches on these dishes.
        dishResultsForNextQuery = true;
    }

    public Filter getVendorFilter() {
        if (vendorFilter == null) {
            vendorFilter = new VendorFilter();
        }
        return vendorFilter;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder(UiHelper.inflateView(parent, R.layout.item_search_result_vendor));
    }

    @Override
    public void onBindViewHolder(@NonNull final ResultViewHolder holder, int position) {
        final Vendor vendor = vendors.get(position);
        holder.name.setText(vendor.name);
        holder.cuisines.setText(vendor.getCuisinesString());
        VendorProductsActivity.setRatingText(holder.rating, vendor.rating);
        // The dish line is hidden when the vendor has no entry or its names are empty, so a
        // recycled row never keeps another vendor's dishes.
        VendorDishes dishes = dishResults.get(vendor.id);
        if (dishes == null || TextUtils.isEmpty(dishes.dishNames)) {
            holder.dishes.setVisibility(View.GONE);
        } else {
            holder.dishes.setVisibility(View.VISIBLE);
            holder.dishes.setText(dishes.dishNames);
        }
        if (TextUtils.isEmpty(vendor.logo)) {
            holder.logo.setImageResource(R.drawable.shape_vendor_placeholder);
        } else {
            // vendor.logo is a format template whose two slots both get logoSize. For example, a
            // template ending in w=%d&h=%d with logoSize 96 becomes w=96&h=96. Locale.ENGLISH
            // keeps the digits ASCII.
            imageLoader.load(String.format(Locale.ENGLISH, vendor.logo, logoSize, logoSize))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shape_vendor_placeholder)
                    .centerCrop()
                    .into(holder.logo);
        }
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than captured at bind, so it follows moves made since
            // binding. It is RecyclerView.NO_POSITION (-1) if the row is being removed.
            int adapterPosition = holder.getAdapterPosition();
            // Saves the query last set by publishResults or setSuggestionQuery.
            CommonUtils.saveRecentSearch(query);
            // Any chained vendor at all selects the chain event. ChainVendorPositionHolder has no
            // constructor, so its fields are filled one by one.
            if (ListUtils.isNotEmpty(vendor.chainedVendors)) {
                ChainVendorPositionHolder chainHolder = new ChainVendorPositionHolder();
                chainHolder.vendor = vendor;
                chainHolder.position = adapterPosition;
                EventBus.getDefault().post(chainHolder);
            } else {
                EventBus.getDefault().post(new VendorPositionHolder(vendor, adapterPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return vendors.size();
    }

    /**
     * Checks in order: any dish entry for the vendor wins regardless of text, then a substring of
     * the lowercased name, then a substring of any lowercased cuisine name. text must already be
     * trimmed and lowercased with Locale.ENGLISH. For example, "piz" matches a vendor named "Pizza
     * Corner" through its name, while a vendor with a dish entry matches even if neither its name
     * nor its cuisines contain "piz".
     */
    private boolean matches(Vendor vendor, SparseArray<VendorDishes> dishes, String text) {
        if (vendor == null) {
            return false;
        }
        if (dishes.get(vendor.id) != null) {
            return true;
        }
        if (vendor.name != null && vendor.name.toLowerCase(Locale.ENGLISH).contains(text)) {
            return true;
        }
        if (vendor.cuisines != null) {
            for (Cuisine cuisine : vendor.cuisines) {
                if (cuisine.getName() != null && cuisine.getName().toLowerCase(Locale.ENGLISH).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class VendorFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes empty. Normalizing here means matches only has to
            // lowercase the vendor side.
            String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ENGLISH);
            // Uses the pending dish results only if setDishResults armed them since the last pass.
            // Otherwise it uses an empty map, so old dishes never make vendors match a different
            // query.
            SparseArray<VendorDishes> dishes = dishResultsForNextQuery ? dishResults : new SparseArray<VendorDishes>();
            // Cleared even when the text is empty, so an empty query still uses up the pending
            // results.
            dishResultsForNextQuery = false;
            ArrayList<Vendor> filtered = new ArrayList<>();
            // An empty query matches nothing rather than every vendor.
            if (!text.isEmpty()) {
                for (Vendor vendor : allVendors) {
                    // The contains check, which relies on Vendor.equals, keeps a vendor listed
                    // twice in allVendors from appearing twice.
                    if (matches(vendor, dishes, text) && !filtered.contains(vendor)) {
                        filtered.add(vendor);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            // Passed outside FilterResults, since only the values and count travel to
            // publishResults, which Filter runs later on the main thread.
            filteredDishResults = dishes;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Trimmed like the match text but not lowercased, so the saved recent search keeps the
            // user's case.
            query = constraint == null ? "" : constraint.toString().trim();
            // Binding now uses the exact map this pass matched with, so the dish lines agree with
            // the listed vendors.
            dishResults = filteredDishResults;
            // An empty query clears both the dish lines and the suggestion flag, so
            // isFromSuggestion returns false afterwards.
            if (query.isEmpty()) {
                dishResults = new SparseArray<>();
                fromSuggestion = false;
            }
            // The cast holds because performFiltering always stores an ArrayList<Vendor> in
            // values.
            vendors = (List<Vendor>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the five row views once per inflated row, so binding does no view lookups.
     */
    static class ResultViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final TextView cuisines;
        final TextView rating;
        final TextView dishes;

        ResultViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.vendorLogo);
            name = (TextView) itemView.findViewById(R.id.vendorName);
            cuisines = (TextView) itemView.findViewById(R.id.vendorCuisines);
            rating = (TextView) itemView.findViewById(R.id.vendorRating);
            dishes = (TextView) itemView.findViewById(R.id.dishes);
        }
    }
}
