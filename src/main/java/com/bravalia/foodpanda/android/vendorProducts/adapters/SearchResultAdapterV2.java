/*
 * Renders mixed search rows (headers, vendors and dish collections) chosen by each item's result
 * type. It also filters those rows locally by the typed text. updateData replaces the full row set
 * and marks it as already answering the next query. The first filter pass after that shows every
 * row, and later passes narrow allItems to rows whose vendor name, title or dish names contain the
 * lowercase text, while header rows are always kept. Vendor and collection taps both end in
 * onVendorClick, which saves the last published query as a recent search and posts a vendor event
 * on the EventBus.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.SearchVendorProduct;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.data.models.vendors.VendorDetails2;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.ListUtils;
import com.bravalia.foodpanda.android.util.events.ChainVendorPositionHolder;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity2;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the VAPI search: headers, vendors (with the matching dishes) and dish collections.
 * A vendor tap posts VendorPositionHolder (ChainVendorPositionHolder for a chain) for the search screen.
 * The filter narrows the current rows to the typed text while the server search runs.
 */
public class SearchResultAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View types come from getResultType. "vendor" and "collection" match ignoring case, and any
     * other value, null included, is drawn as a header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VENDOR = 1;
    private static final int TYPE_COLLECTION = 2;

    private final SearchVendorActivity2 activity;
    private final GlideRequestManager imageLoader;
    /**
     * allItems is the full set from the last updateData. items is what is shown: either allItems
     * itself or a list filtered from it.
     */
    private ArrayList<VendorDetails2> allItems;
    private ArrayList<VendorDetails2> items;
    /**
     * This is stored only to be returned by getRestaurants and is not used when drawing rows.
     */
    private String restaurants;
    /**
     * This is the trimmed text of the last published filter, with its case kept. It stays empty
     * until a filter result is published.
     */
    private String query = "";
    /**
     * This pixel size is put into the logo URL as both width and height.
     */
    private final int logoSize;
    /** Rows the search answered, kept whole by the query filtered right after them (the one they answer). */
    private boolean answeredRows;

    public SearchResultAdapterV2(SearchVendorActivity2 activity, ArrayList<VendorDetails2> vendors,
                                 GlideRequestManager imageLoader, String restaurants) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.logoSize = activity.getResources().getDimensionPixelSize(R.dimen.search_vendor_logo_size);
        updateData(vendors, restaurants);
    }

    public void updateData(ArrayList<VendorDetails2> vendors, String restaurants) {
        this.allItems = vendors == null ? new ArrayList<VendorDetails2>(0) : vendors;
        // Showing allItems directly means no filter is applied until the next filter pass
        // publishes.
        this.items = allItems;
        this.restaurants = restaurants;
        // The next filter pass, typically for the query these rows answer, will show all rows
        // instead of narrowing them.
        answeredRows = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than vendor or collection falls through to the header layout below.
        String type = items.get(position).getResultType();
        if ("vendor".equalsIgnoreCase(type)) {
            return TYPE_VENDOR;
        } else if ("collection".equalsIgnoreCase(type)) {
            return TYPE_COLLECTION;
        }
        return TYPE_HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VENDOR:
                return new VendorViewHolder(UiHelper.inflateView(parent, R.layout.item_search_result_vendor));
            case TYPE_COLLECTION:
                return new CollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_search_result_collection));
            default:
                return new HeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_search_result_header));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VendorDetails2 item = items.get(position);
        switch (holder.getItemViewType()) {
            case TYPE_VENDOR:
                bindVendor((VendorViewHolder) holder, item);
                break;
            case TYPE_COLLECTION:
                bindCollection((CollectionViewHolder) holder, item);
                break;
            default:
                ((HeaderViewHolder) holder).title.setText(item.getTitle());
                break;
        }
    }

    private void bindVendor(final VendorViewHolder holder, final VendorDetails2 item) {
        final Vendor vendor = item.getVendor();
        // Vendor rows expect a non-null vendor, since its fields are read straight away.
        holder.name.setText(vendor.name);
        holder.cuisines.setText(vendor.getCuisinesString());
        VendorProductsActivity.setRatingText(holder.rating, vendor.rating);
        // Matching dish names are joined with ", ". For example, "Pizza" and "Pasta" show as
        // "Pizza, Pasta". No products, or a null list, hides the line.
        ArrayList<String> dishNames = new ArrayList<>();
        if (item.getProducts() != null) {
            for (SearchVendorProduct product : item.getProducts()) {
                dishNames.add(product.getProductName());
            }
        }
        if (dishNames.isEmpty()) {
            holder.dishes.setVisibility(View.GONE);
        } else {
            holder.dishes.setVisibility(View.VISIBLE);
            holder.dishes.setText(TextUtils.join(", ", dishNames));
        }
        if (TextUtils.isEmpty(vendor.logo)) {
            holder.logo.setImageResource(R.drawable.shape_vendor_placeholder);
        } else {
            // The logo string is used as a format pattern and receives logoSize twice.
            // Locale.ENGLISH keeps the numbers in ASCII digits.
            imageLoader.load(String.format(Locale.ENGLISH, vendor.logo, logoSize, logoSize))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shape_vendor_placeholder)
                    .centerCrop()
                    .into(holder.logo);
        }
        // The position is read when the tap happens, so after filtering it is the current row
        // position and not the one from bind time.
        holder.itemView.setOnClickListener(v -> onVendorClick(vendor, holder.getAdapterPosition()));
    }

    private void bindCollection(final CollectionViewHolder holder, final VendorDetails2 item) {
        holder.title.setText(item.getTitle());
        ArrayList<String> names = new ArrayList<>();
        final ArrayList<Product> products = item.getCollectionProducts();
        if (products != null) {
            for (Product product : products) {
                names.add(product.formatName());
            }
        }
        // With no products the joined text is empty, but unlike vendor rows the line stays
        // visible.
        holder.dishes.setText(TextUtils.join(", ", names));
        holder.itemView.setOnClickListener(v -> {
            // a collection opens the vendor of its first dish
            if (ListUtils.isNotEmpty(products) && FoodpandaApplication.exploreListing != null) {
                // The first dish's vendor id is looked up in the global exploreListing vendors. If
                // that vendor is not listed there, the tap does nothing.
                Vendor vendor = FoodpandaApplication.exploreListing.vendors.get(products.get(0).getVendorId());
                if (vendor != null) {
                    onVendorClick(vendor, holder.getAdapterPosition());
                }
            }
        });
    }

    private void onVendorClick(Vendor vendor, int position) {
        // The keyboard is hidden and the query saved before the event is posted, so the saved text
        // is the last published query, which may be empty.
        activity.hideKeyboard();
        CommonUtils.saveRecentSearch(query);
        FabricLogger.logEvent("search_result_clicked");
        // A vendor with a non-empty chainedVendors list is posted as a chain holder, and any other
        // vendor as a plain position holder.
        if (ListUtils.isNotEmpty(vendor.chainedVendors)) {
            ChainVendorPositionHolder holder = new ChainVendorPositionHolder();
            holder.vendor = vendor;
            holder.position = position;
            EventBus.getDefault().post(holder);
        } else {
            EventBus.getDefault().post(new VendorPositionHolder(vendor, position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This returns the value given to the constructor or the last updateData.
     */
    public String getRestaurants() {
        return restaurants;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter, but all of them share this adapter's answeredRows,
        // allItems and items. Android's Filter runs performFiltering off the main thread and
        // publishResults on it.
        return new ResultFilter();
    }

    /**
     * The query must already be lowercase. This checks vendor name, title, each search product
     * name, and each collection product's raw name field.
     */
    private static boolean matches(VendorDetails2 item, String query) {
        if (contains(item.getVendorName(), query) || contains(item.getTitle(), query)) {
            return true;
        }
        if (item.getProducts() != null) {
            for (SearchVendorProduct product : item.getProducts()) {
                if (contains(product.getProductName(), query)) {
                    return true;
                }
            }
        }
        if (item.getCollectionProducts() != null) {
            for (Product product : item.getCollectionProducts()) {
                if (contains(product.name, query)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(String text, String query) {
        // Null text never matches. For example, "Pizza Hut" lowercased contains "hut".
        return text != null && text.toLowerCase(Locale.ENGLISH).contains(query);
    }

    private class ResultFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint is trimmed and lowercased, so "  Biryani " filters as "biryani".
            String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ENGLISH);
            ArrayList<VendorDetails2> filtered;
            // Empty text, or the first pass after updateData, shows all rows and clears the flag.
            // For example, after new results for "bir", filtering "bir" shows them all, and a
            // later "biry" narrows them.
            if (text.isEmpty() || answeredRows) {
                filtered = allItems;
                answeredRows = false;
            } else {
                filtered = new ArrayList<>();
                for (VendorDetails2 item : allItems) {
                    // Header rows are always kept, so a heading can stay with no matching rows
                    // under it.
                    if ("header".equalsIgnoreCase(item.getResultType()) || matches(item, text)) {
                        filtered.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The query kept for recent searches is trimmed but not lowercased.
            query = constraint == null ? "" : constraint.toString().trim();
            // Only items is replaced, so every later pass filters from the full allItems again.
            items = (ArrayList<VendorDetails2>) results.values;
            notifyDataSetChanged();
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    static class VendorViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final TextView cuisines;
        final TextView rating;
        final TextView dishes;

        VendorViewHolder(View itemView) {
            super(itemView);
            // Each field is looked up once by id when the holder is created. A missing id leaves
            // it null until the first bind uses it.
            logo = (ImageView) itemView.findViewById(R.id.vendorLogo);
            name = (TextView) itemView.findViewById(R.id.vendorName);
            cuisines = (TextView) itemView.findViewById(R.id.vendorCuisines);
            rating = (TextView) itemView.findViewById(R.id.vendorRating);
            dishes = (TextView) itemView.findViewById(R.id.dishes);
        }
    }

    static class CollectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView dishes;

        CollectionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            dishes = (TextView) itemView.findViewById(R.id.dishes);
        }
    }
}
