/*
 * Shows a filtered list of vendors for one collection in a RecyclerView, with an optional
 * filters-strip row at the top and a view-all button as the last row. The unfiltered list arrives
 * through the constructor or updateVendors. Each filter setter stores one criterion and reruns the
 * Filter with the current search query. The Filter's performFiltering builds the matching list on
 * a worker thread, and publishResults hands it to applyVendors, which merges chains, refreshes the
 * rows, reports the count and tracks the first batch of impressions. Binding maps row positions to
 * vendor indices by subtracting one while the strip is shown, and needs the image resources that
 * onAttachedToRecyclerView creates.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestBuilder;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.OptionItem;
import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.holders.ViewAllClickHolder;
import com.bravalia.foodpanda.android.holders.PrivateLocationRecordHolder;
import com.bravalia.foodpanda.android.util.holders.FiltersStripToggleHolder;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.VendorFilter;
import com.bravalia.foodpanda.android.util.VendorListUtils;
import com.bravalia.foodpanda.android.filters.activities.FiltersActivity;
import com.bravalia.foodpanda.android.explore.listeners.ExploreListener;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.PlaceholderLoader;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.vendorList.adapters.VendorListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Row view types are 0 for the filters strip, 1 for a single vendor, 2 for a vendor with chained
 * outlets and 3 for the closing view-all button.
 */
public class ViewAllVendorsListAdapter extends RecyclerView.Adapter implements Filterable {

    private static final String TAG = ViewAllVendorsListAdapter.class.getSimpleName();
    /**
     * Unfiltered source list; every filter pass reads from it and never writes to it.
     */
    private ArrayList<Vendor> allVendors;
    /**
     * Filtered and chain-merged list that the rows display; it stays null until the first filter
     * result is published, and getItemCount returns 0 while it is null.
     */
    private ArrayList<Vendor> vendors;
    /**
     * Last constraint passed to the filter; performFiltering writes it, and every setter reruns
     * the filter with it so the search survives criterion changes.
     */
    private String searchQuery;
    private ArrayList<String> cuisineFilters;
    private ArrayList<FoodCharacteristic> characteristicFilters;
    private ArrayList<Integer> budgetFilters;
    private String dealFilter;
    private PlaceholderLoader placeholderLoader;
    private Filter filter;
    private Drawable placeholder;
    private RoundedCornersTransformation cornerTransformation;
    private boolean loadImages;
    private GlideRequestManager requestManager;
    private int logoWidth;
    /**
     * While true, row 0 is the strip and every vendor row is shifted down by one; performFiltering
     * also drops vendors flagged as test while it is true.
     */
    private boolean showFiltersStrip;
    private CenterCrop transformation;
    private String collectionTitle;
    private String collectionId;
    private ArrayList<String> filterLabels;
    private ArrayList<String> filterValues;
    /**
     * Count of vendors, from the start of the displayed list, whose impressions have been
     * reported; applyVendors sets the first batch and onBindViewHolder advances it in steps of at
     * most 10.
     */
    private int loadedCount;
    /**
     * Receives the displayed count through onItemSelected after each filter pass, and onDismiss on
     * each single-vendor bind.
     */
    private final ExploreListener vendorCountListener;
    private int swimlanePosition;
    private String swimlaneListName;
    /**
     * A negative value disables the chain filter, because matchesChainId accepts every vendor when
     * chainId is below zero.
     */
    private int chainIdFilter = -1;
    private boolean notRelevanceSort;

    public ViewAllVendorsListAdapter(GlideRequestManager requestManager, ArrayList<Vendor> vendors,
            String collectionTitle, ExploreListener vendorCountListener, int swimlanePosition,
            String swimlaneListName, String collectionId) {
        this.requestManager = requestManager;
        this.allVendors = vendors;
        this.collectionTitle = collectionTitle;
        this.collectionId = collectionId;
        this.vendorCountListener = vendorCountListener;
        this.swimlanePosition = swimlanePosition;
        this.swimlaneListName = swimlaneListName;
        // Runs the first filter pass with a null query, which matchesSearch treats as matching
        // every name; the result arrives asynchronously, so the adapter shows no rows until
        // publishResults runs.
        getFilter().filter(searchQuery);
    }

    /**
     * Fills the text, badges, logo and rating shared by single and chained vendor rows. A null
     * requestManager makes it show the placeholder drawable instead of loading the logo.
     */
    @SuppressLint("CheckResult")
    static void bindVendor(VendorListAdapter.BaseVendorViewHolder holder, Vendor vendor, int logoWidth,
            Drawable placeholder, CenterCrop transformation, GlideRequestManager requestManager,
            RoundedCornersTransformation cornerTransformation, PlaceholderLoader placeholderLoader) {

        holder.cuisines.setText(vendor.getCuisinesString());

        // Review text has three forms: zero gives the no-ratings string, one gives the singular
        // string, and any other count, for example 12, is formatted into the plural string.
        final int reviewsCount = vendor.reviewCount;
        if (reviewsCount == 0) {
            holder.reviews.setText(FoodpandaApplication.instance.getString(R.string.no_ratings));
        } else if (reviewsCount == 1) {
            holder.reviews.setText(FoodpandaApplication.instance.getString(R.string.review_single));
        } else {
            holder.reviews.setText(String.format(Locale.ENGLISH,
                    FoodpandaApplication.instance.getString(R.string.reviews_multiple),
                    reviewsCount));
        }

        final MetaData metaData = vendor.getMetadata();

        final float rating = (float) vendor.rating;
        StringBuffer sb = new StringBuffer();
        // With a rating the line starts with the star icon and the value; for example, rating 4.5,
        // 30 minutes and budget 2 give "  4.5  •  30 min  •  ₹₹". Without a rating it gives "30
        // min  •  ₹₹" and clears the icon.
        if (rating > 0) {
            sb.append(String.format(Locale.ENGLISH, "  %.1f  \u2022  %d min  \u2022  ", rating,
                    vendor.minimumDeliveryTime));
            holder.shortInfo.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.drawable_ic_star_rating_5, 0, 0, 0);
        } else {
            sb.append(String.format(Locale.ENGLISH, "%d min  \u2022  ", vendor.minimumDeliveryTime));
            holder.shortInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Appends one ₹ sign per budget level, so a budget of 3 gives three signs and a budget of
        // 0 gives none.
        for (int i = 0; i < vendor.budget; i++) {
            sb.append("\u20B9");
        }

        holder.shortInfo.setText(sb.toString());

        holder.expressDelivery.setVisibility(
                metaData != null && metaData.expressDeliveryAvailable ? View.VISIBLE : View.GONE);

        bindDiscount(holder, vendor);

        bindMinOrderAmount(holder, vendor);

        holder.advertisement.setVisibility(vendor.isPromoted ? View.VISIBLE : View.GONE);

        if (!vendor.isPromoted) {
            holder.newVendorSymbol.setVisibility(vendor.isNew ? View.VISIBLE : View.GONE);
        }

        // vendor.logo is used as a format pattern, and both extra arguments are logoWidth, so each
        // size placeholder in it gets the same pixel value.
        if (requestManager != null) {
            final GlideRequestBuilder<Drawable> logoRequest = requestManager.load(
                    String.format(Locale.ENGLISH, vendor.logo, logoWidth, logoWidth))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder);
            // Closed vendors get the extra placeholderLoader transformation after the crop and
            // rounded corners, and their rating is drawn in the closed style.
            if (vendor.isOpen()) {
                logoRequest.transforms(transformation, cornerTransformation);
                // The rating is always formatted with one decimal, so a missing rating becomes
                // "0.0", which bindRating shows as the no-rating text.
                bindRating(holder, String.format(Locale.ENGLISH, "%.1f", rating), true);
            } else {
                logoRequest.transforms(transformation, cornerTransformation,
                        placeholderLoader);
                bindRating(holder, String.format(Locale.ENGLISH, "%.1f", rating), false);
            }
            logoRequest.into(holder.vendorIcon);
        } else {
            // Images are off or no request manager was given, so the row shows only the
            // placeholder, but the rating still follows the open state.
            holder.vendorIcon.setImageDrawable(placeholder);
            bindRating(holder, String.format(Locale.ENGLISH, "%.1f", rating),
                    vendor.isOpen());
        }
    }

    /**
     * Shows the minimum order only when it is above zero; the amount is cut to an int, so 149.9 is
     * shown as 149.
     */
    private static void bindMinOrderAmount(VendorListAdapter.BaseVendorViewHolder holder, Vendor vendor) {
        if (vendor.minimumOrderAmount > 0.0) {
            String minOrderText = String.format(
                    FoodpandaApplication.instance.getString(R.string.minimum_amount_for_vendor),
                    (int) vendor.minimumOrderAmount);
            holder.minOrderAmount.setVisibility(View.VISIBLE);
            holder.minOrderAmount.setText(minOrderText);
        } else {
            holder.minOrderAmount.setVisibility(View.GONE);
        }
    }

    private static void bindDiscount(VendorListAdapter.BaseVendorViewHolder holder, Vendor vendor) {
        // Only the first discount is shown. Text after its first comma is kept, so "Flat, 20% off"
        // becomes " 20% off" with its leading space, and text without a comma is shown whole.
        if (vendor.discounts != null && vendor.hasDiscounts() && vendor.discounts.size() > 0) {
            String discountText = vendor.discounts.get(0).getText();
            int discountTextStartIndex = discountText.indexOf(",");
            if (discountTextStartIndex != -1) {
                discountText = discountText.substring(discountTextStartIndex + 1);
            }

            // The discount view is enabled only for open vendors, so closed vendors get the view's
            // disabled appearance.
            if (vendor.isOpen()) {
                holder.discountText.setEnabled(true);
            } else {
                holder.discountText.setEnabled(false);
            }

            holder.discountText.setText(discountText);
            holder.discountText.setVisibility(View.VISIBLE);
        } else {
            holder.discountText.setVisibility(View.GONE);
        }
    }

    /**
     * Picks colour and star icon from the first character of the formatted rating. An empty string
     * gets the no-rating background and text, and a closed vendor always gets the grey style and
     * the no-rating star whatever the value.
     */
    private static void bindRating(VendorListAdapter.BaseVendorViewHolder holder, String rating, boolean isOpen) {
        if (TextUtils.isEmpty(rating)) {
            holder.rating.setBackgroundResource(R.drawable.shape_no_rating_background);
            holder.rating.setText(R.string.no_rating);
        } else {
            // For example, "3.7" from an open vendor takes case '3' with the rating_3 colour.
            // "4.x" and "5.x" share the rating_4 style. A first character outside 0 to 5, such as
            // the minus of a negative value, takes the default grey style but still shows the
            // number.
            switch (rating.charAt(0)) {
                // A leading '0' means the rating was zero, so the number is replaced with the
                // no-rating text in both open and closed states.
                case '0':
                    if (isOpen) {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_no_rating, 0, 0, 0);
                    } else {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(R.string.no_rating);
                    break;
                case '1':
                    if (isOpen) {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.rating_1));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_rating_1, 0, 0, 0);
                    } else {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                case '2':
                    if (isOpen) {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.rating_2));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_rating_2, 0, 0, 0);
                    } else {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                case '3':
                    if (isOpen) {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.rating_3));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_rating_3, 0, 0, 0);
                    } else {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                case '4':
                case '5':
                    if (isOpen) {
                        holder.rating
                                .setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.rating_4));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_rating_4, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(
                                ContextCompat.getColor(FoodpandaApplication.instance,
                                        R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                default:
                    holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance,
                            R.color.blue_cloudy));
                    holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating,
                            0, 0, 0);

                    holder.rating.setText(rating);
                    break;
            }
        }
    }

    /**
     * Flips one quick-filter option, looked up by its position in the manager's option list, and
     * posts an event carrying the option and the same position. A disabled option only shows a
     * toast and leaves the selection unchanged.
     */
    public void toggleFilter(int position) {
        VendorFilter volley = FoodpandaApplication.getVolleyManager(true);
        android.util.SparseArray<OptionItem> options = volley.getFilterOptions();
        OptionItem option = options.get(position);

        if (!option.isEnabled()) {
            Toast.makeText(FoodpandaApplication.instance,
                    "Filter is currently not available at this location.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The new state is the inverse of the current one, so two calls on the same position
        // return the option to where it started.
        boolean selected = option.isSelected();
        volley.setCharacteristicSelected(option.getId(), !selected);

        EventBus.getDefault().post(new PrivateLocationRecordHolder(option, position));
    }

    /**
     * Stores the strip flag and, when the change comes from the empty-state row, announces it
     * through an event. Only hiding calls notifyDataSetChanged here; showing changes getItemCount
     * and the position shift without a refresh in this method.
     */
    public void setFiltersStripVisible(boolean visible, boolean fromEmptyHolder) {
        showFiltersStrip = visible;
        if (fromEmptyHolder) {
            EventBus.getDefault().post(new FiltersStripToggleHolder(visible));
        }
        if (!visible) {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The numbers match getItemViewType; any other value falls back to the single-vendor
        // layout.
        switch (viewType) {
            case 0:
                holder = new FiltersStripViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_filters_strip));
                break;
            case 1:
                holder = new VendorListAdapter.VendorViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_vendor));
                break;
            case 2:
                holder = new VendorListAdapter.ChainedVendorViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_chained_vendors));
                break;
            case 3:
                holder = new ViewAllButtonViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_view_all_vendors_button));
                break;
            default://same as vendor
                holder = new VendorListAdapter.VendorViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_vendor));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Measures the time from FoodpandaApplication.startTime to the first bind of row 0 and
        // reports it once, then zeroes startTime so later binds skip this step; row 0 may be the
        // strip rather than a vendor.
        if (position == 0 && FoodpandaApplication.startTime != 0) {
            long totalTime = System.currentTimeMillis() - FoodpandaApplication.startTime;
            AnalyticsTracker.trackContentLoaded(totalTime,
                    "SwimlaneName_ViewAll Screen",
                    "shop_list");
            FoodpandaApplication.startTime = 0;
        }

        switch (holder.getItemViewType()) {
            case 0:
                FiltersStripViewHolder filtersHolder = (FiltersStripViewHolder) holder;
                filtersHolder.filtersApplied.setText(buildFilterSummary());
                if (showFiltersStrip) {
                    filtersHolder.filtersStrip.setVisibility(View.VISIBLE);
                } else {
                    filtersHolder.filtersStrip.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Converts the row position to a vendor index: with the strip shown, row 1 is
                // vendors[0]. From here on, position is the vendor index.
                if (showFiltersStrip) {
                    position -= 1;
                }
                final Vendor vendor = vendors.get(position);
                VendorListAdapter.VendorViewHolder vendorHolder = (VendorListAdapter.VendorViewHolder) holder;
                // The row view carries the vendor and its context as tags; the route id tag is 4
                // for single rows and 1 for chained rows.
                vendorHolder.itemView.setTag(vendor);
                vendorHolder.itemView.setTag(R.id.routeId, 4);
                vendorHolder.itemView.setTag(R.id.collectionTitle, collectionTitle);
                vendorHolder.itemView.setTag(R.id.collectionId, collectionId);
                vendorHolder.itemView.setTag(R.id.shop_position, position);
                vendorHolder.itemView.setTag(R.id.swimlane_position, Integer.toString(swimlanePosition));
                vendorHolder.itemView.setTag(R.id.swimlaneList, swimlaneListName);

                vendorHolder.vendorName.setText(vendor.name);
                bindVendor(vendorHolder, vendor, logoWidth, placeholder, transformation,
                        loadImages ? requestManager : null,
                        cornerTransformation, placeholderLoader);

                vendorCountListener.onDismiss();

                // report impressions for the next batch of at most 10 vendors
                if (position > loadedCount) {
                    int index = vendors.size() - loadedCount;
                    int end = loadedCount;
                    if (index > 10) {
                        end = end + 10;
                    } else {
                        end = end + index;
                    }
                    // loadedCount < end skips the empty sublist when everything is already
                    // reported. If the list is shorter than loadedCount, index is negative, end
                    // becomes vendors.size() and nothing is tracked.
                    if (vendors.size() > 0 && loadedCount < end){
                        try {
                            CommonUtils.trackVendorImpressions(vendors.subList(loadedCount, end), "View All", loadedCount);
                        } catch (IndexOutOfBoundsException e) {
                            Log.d(TAG, "IndexOutOfBoundsException");
                        }
                    }

                    loadedCount = end;
                }
                break;
            case 2:
                // Same position shift as for single rows. Chained rows neither call onDismiss nor
                // advance impression tracking.
                if (showFiltersStrip) {
                    position -= 1;
                }
                final Vendor chainVendor = vendors.get(position);
                VendorListAdapter.ChainedVendorViewHolder chainedHolder = (VendorListAdapter.ChainedVendorViewHolder) holder;
                chainedHolder.itemView.setTag(chainVendor);
                chainedHolder.itemView.setTag(R.id.routeId, 1);
                chainedHolder.itemView.setTag(R.id.shop_position, position);
                chainedHolder.itemView.setTag(R.id.swimlane_position, Integer.toString(swimlanePosition));
                chainedHolder.itemView.setTag(R.id.collectionTitle, collectionTitle);
                chainedHolder.itemView.setTag(R.id.swimlaneList, swimlaneListName);

                chainedHolder.vendorName.setText(chainVendor.chain.name);
                bindVendor(chainedHolder, chainVendor, logoWidth, placeholder, transformation,
                        loadImages ? requestManager : null,
                        cornerTransformation, placeholderLoader);

                // The outlet count includes the displayed vendor itself, so two chained vendors
                // give 3.
                chainedHolder.chainCount.setText(
                        chainedHolder.itemView.getContext().getString(R.string.outlets_near_you,
                                chainVendor.chainedVendors.size() + 1));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the view-all button, plus one for the strip when shown; for example, 5
        // vendors with the strip give 7. A null list gives 0 in both cases, so the button also
        // waits for the first result.
        int size = 0;
        if (showFiltersStrip) {
            if (vendors != null) {
                size = vendors.size() + 2;
            } else {
                size = 0;
            }
        } else {
            if (vendors != null) {
                size = vendors.size() + 1;
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is always the button. With no vendors it is row 0, or row 1 after the
        // strip.
        if (position == getItemCount() - 1) {
            return 3;
        }
        int type = 1;

        if (position == getFiltersStripPosition()) {
            type = 0;
        } else {
            if (getFiltersStripPosition() != -1) {
                position -= 1;
            }
            Vendor vendor = vendors.get(position);
            // A row is chained only when the vendor has chained outlets and integration is not
            // enabled; otherwise it is a single row even if outlets exist.
            if (vendor.chainedVendors != null && !vendor.chainedVendors.isEmpty() && !vendor
                    .isIntegrationEnabled()) {
                type = 2;
            } else {
                type = 1;
            }
        }
        return type;
    }

    /**
     * The strip can only occupy row 0; -1 means no strip row, so no shift is applied.
     */
    private int getFiltersStripPosition() {
        return isFiltersStripVisible() ? 0 : -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Creates the crop, rounded-corner and placeholder transformations, the placeholder
        // drawable and the logo size that bindVendor needs. They are nulled again on detach, so
        // binding relies on the adapter being attached.
        final Context context = recyclerView.getContext();

        final int cornerRadius = context.getResources()
                .getDimensionPixelSize(R.dimen.tinyRadius);
        transformation = new CenterCrop();
        cornerTransformation = new RoundedCornersTransformation(cornerRadius, 0);
        placeholderLoader = new PlaceholderLoader(context);

        placeholder = ContextCompat.getDrawable(context, R.drawable.shape_vendor_placeholder);
        logoWidth = context.getResources().getDimensionPixelSize(R.dimen.logo_width);
        // The image setting is read once per attach, so a change takes effect only on the next
        // attach.
        loadImages = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        transformation = null;
        cornerTransformation = null;

        placeholderLoader = null;
        placeholder = null;
    }

    /**
     * Replaces the source list and reruns the filter with the current query, so the selected
     * criteria still apply to the new list.
     */
    public void updateVendors(ArrayList<Vendor> allVendors, int sortOption) {
        notRelevanceSort = sortOption != R.string.relevance;
        this.allVendors = allVendors;
        getFilter().filter(this.searchQuery);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Filter getFilter() {
        // Created lazily and kept, so the constructor, updateVendors and every setter share one
        // Filter and its pending-work handling.
        if (filter == null) {
            filter = new Filter() {

                @Override
                protected void publishResults(CharSequence ignored, FilterResults results) {
                    // Runs on the UI thread with the list built by performFiltering, which is null
                    // when there was no source list.
                    applyVendors((ArrayList<Vendor>) results.values);
                }

                @SuppressLint("DefaultLocale")
                private boolean matchesSearch(Vendor vendor, String search) {
                    // Case-insensitive substring match on the name using the default locale. A
                    // null search accepts every vendor, and a missing name counts as empty, so it
                    // matches only an empty search.
                    if (search != null) {
                        String vendorName = vendor.name == null ? "" : vendor.name;
                        if (!vendorName.toLowerCase().contains(search.toLowerCase())) {
                            return false;
                        }
                    }
                    return true;
                }

                private boolean matchesChainId(Vendor vendor, int chainId) {
                    // Passes every vendor when chainId is negative; otherwise the vendor needs a
                    // chain with that exact id.
                    return chainId < 0 || vendor.chain != null && vendor.chain.id == chainId;
                }

                //Checks a vendor against all selected characteristics
                private boolean matchesCharacteristics(Vendor vendor,
                        ArrayList<FoodCharacteristic> characteristics) {
                    // All selected characteristics must hold (logical AND). Each known id is
                    // checked against the matching vendor property, and any characteristic that
                    // has a name must also be contained in the vendor's own list. The loop does
                    // not stop at the first failure, but the result is the same.
                    if (characteristics != null && characteristics.size() > 0) {
                        ListIterator<FoodCharacteristic> iterator = characteristics.listIterator();
                        boolean matchFound = true;
                        while (iterator.hasNext()) {
                            FoodCharacteristic characteristic = iterator.next();
                            if (R.string.delivery == characteristic.getId()) {
                                if (!vendor.isDeliverable()) {
                                    matchFound = false;
                                }
                            }
                            if (R.string.pickup == characteristic.getId()) {
                                if (vendor.getMetadata() == null || !vendor.getMetadata().pickupAvailable) {
                                    matchFound = false;
                                }
                            }
                            if (R.string.free_delivery == characteristic.getId()) {
                                // Free delivery needs both a deliverable vendor and a minimum
                                // delivery fee of exactly 0.0.
                                if (!(vendor.isDeliverable() && vendor.minimumDeliveryFee == 0.0)) {
                                    matchFound = false;
                                }
                            }
                            if (R.string.has_discount == characteristic.getId()) {
                                if (!vendor.hasDiscounts()) {
                                    matchFound = false;
                                }
                            }
                            if (R.string.is_open == characteristic.getId()) {
                                if (!vendor.isOpen()) {
                                    matchFound = false;
                                }
                            }
                            if (R.string.online_payment_available == characteristic.getId()) {
                                if (!vendor.hasOnlinePayment()) {
                                    matchFound = false;
                                }
                            }
                            if (R.string.accept_vouchers == characteristic.getId()) {
                                if (!vendor.isVoucherEnabled()) {
                                    matchFound = false;
                                }
                            }
                            if (R.string.express_delivery == characteristic.getId()) {
                                if (vendor.getMetadata() == null || !vendor.getMetadata().expressDeliveryAvailable) {
                                    matchFound = false;
                                }
                            }

                            if (characteristic.getName() != null) {
                                if (vendor.foodCharacteristics == null || !vendor.foodCharacteristics.contains(characteristic)) {
                                    matchFound = false;
                                }
                            }
                        }
                        return matchFound;
                    }
                    return true;
                }

                private boolean matchesDeal(Vendor vendor, String dealFilter) {
                    // Any non-null deal text only requires that the vendor has discounts; the text
                    // itself is never compared.
                    return dealFilter == null || vendor.hasDiscounts();
                }

                private boolean matchesBudget(Vendor vendor,
                        ArrayList<Integer> budgetFilters) {
                    // Selected levels work as "any of": filters [1, 3] accept a vendor with budget
                    // 3 but reject one with budget 2. No selection accepts all.
                    if (budgetFilters == null || budgetFilters.isEmpty()) {
                        return true;
                    }
                    for (Integer budget : budgetFilters) {
                        if (vendor.getBudget() == budget) {
                            return true;
                        }
                    }
                    return false;
                }

                private boolean matchesCuisines(Vendor vendor, ArrayList<String> cuisineFilters) {
                    // Cuisines also work as "any of", with names compared case-insensitively. A
                    // vendor without cuisines fails once any cuisine is selected.
                    if (cuisineFilters == null || cuisineFilters.size() <= 0) {
                        return true;
                    }

                    for (String cuisine : cuisineFilters) {
                        if (vendor.cuisines != null) {
                            for (Cuisine vendorCuisine : vendor.cuisines) {
                                if (cuisine.equalsIgnoreCase(vendorCuisine.getName())) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on a worker thread; it stores the constraint as the current query so
                    // later setters reuse it. The cast assumes callers pass a String or null.
                    searchQuery = (String) constraint;

                    ArrayList<Vendor> vendorList = null;
                    if (allVendors != null) {
                        vendorList = new ArrayList<>();

                        for (Vendor vendor : allVendors) {
                            // A vendor must pass every criterion, and each check treats a missing
                            // criterion as a match.
                            if (matchesSearch(vendor, searchQuery)
                                    && matchesCharacteristics(vendor, characteristicFilters)
                                    && matchesCuisines(vendor, cuisineFilters)
                                    && matchesDeal(vendor, dealFilter)
                                    && matchesBudget(vendor, budgetFilters)
                                    && matchesChainId(vendor, chainIdFilter)) {

                                // While the strip is shown, vendors flagged as test are dropped;
                                // otherwise they are kept.
                                if (!isFiltersStripVisible() || !vendor.test) {
                                    vendorList.add(vendor);
                                }
                            }
                        }
                    }

                    FilterResults results = new FilterResults();
                    // Left null when there is no source list, so publishResults passes null on.
                    results.values = vendorList;

                    return results;
                }
            };
        }
        return filter;
    }

    private boolean isFiltersStripVisible() {
        return showFiltersStrip;
    }

    private void applyVendors(ArrayList<Vendor> vendors) {
        if (vendors != null) {
            // Tags are cleared before chain vendors are merged, and the merged list replaces the
            // displayed one before the refresh.
            vendors = VendorListUtils.clearVendorTags(vendors);
        }
        this.vendors = VendorListUtils.mergeChainVendors(vendors);
        notifyDataSetChanged();

        if (null != vendorCountListener && this.vendors != null) {
            vendorCountListener.onItemSelected(this.vendors.size());
        }

        if (this.vendors != null){
            // Reports the first batch, at most 10 vendors: 25 vendors give loadedCount 10 and
            // track 0 to 9, and 4 vendors give 4. An empty result leaves loadedCount at its
            // previous value and tracks nothing.
            int nextBatch = this.vendors.size();
            if (nextBatch > 10) {
                loadedCount = 10;
            } else if (nextBatch > 0) {
                loadedCount = nextBatch;
            }
            if (nextBatch > 0){
            try {
                CommonUtils.trackVendorImpressions(this.vendors.subList(0, loadedCount), "View All", 0);
            } catch (IndexOutOfBoundsException e){ }
            }
        }
    }

    /**
     * Each setter replaces one criterion and starts a full new filter pass with the current query,
     * so setting several criteria in a row runs several passes.
     */
    public void setCuisineFilters(ArrayList<String> cuisineFilters) {
        this.cuisineFilters = cuisineFilters;
        getFilter().filter(this.searchQuery);
    }

    public void setChainIdFilter(int chainIdFilter) {
        this.chainIdFilter = chainIdFilter;
        getFilter().filter(this.searchQuery);
    }

    public void setCharacteristicFilters(ArrayList<FoodCharacteristic> characteristicFilters) {
        this.characteristicFilters = characteristicFilters;
        getFilter().filter(this.searchQuery);
    }

    public void setBudgetFilters(ArrayList<Integer> budgetFilters) {
        if (budgetFilters != null) {
            // Sorts the given list in place, so the caller's list is reordered and the summary
            // lists levels in ascending order.
            Collections.sort(budgetFilters);
        }
        this.budgetFilters = budgetFilters;
        getFilter().filter(this.searchQuery);
    }

    public void setDealFilter(String dealFilter) {
        this.dealFilter = dealFilter;
        getFilter().filter(this.searchQuery);
    }

    /**
     * Builds the strip text in a fixed order: sort label (unless sorting by relevance), cuisines,
     * quick filters, deal, budget. Each entry ends with ", ". filterLabels collects one group name
     * per group that added entries, and filterValues collects the individual values.
     */
    private StringBuilder buildFilterSummary() {
        filterLabels = new ArrayList<>(1);
        filterValues = new ArrayList<>(1);

        boolean didSetFilterLabel = false;
        StringBuilder summary = new StringBuilder();
        String sortLabel = FoodpandaApplication.getVolleyManager(true).getSortLabel();
        if (FoodpandaApplication.getVolleyManager(true).getSortOption()
                != R.string.relevance) {
            summary.append(sortLabel).append(", ");
        }

        if (cuisineFilters != null) {
            for (String cuisine : cuisineFilters) {
                summary.append(cuisine).append(", ");
                filterValues.add(cuisine);
                didSetFilterLabel = true;
            }
        }

        if (didSetFilterLabel) {
            filterLabels.add("Cuisines");
            didSetFilterLabel = false;
        }

        if (characteristicFilters != null) {
            for (FoodCharacteristic filter : characteristicFilters) {
                if (filter != null) {
                    String name = filter.getName();
                    if (name != null) {
                        summary.append(name).append(", ");
                        didSetFilterLabel = true;
                        filterValues.add(name);
                    } else {
                        // A characteristic without a name is shown by its id; three ids map to
                        // display strings, and the value recorded is the id as a decimal number
                        // string.
                        String filterString = null;
                        if (filter.getId() == R.string.has_discount) {
                            filterString = FoodpandaApplication.instance
                                    .getString(R.string.has_discount);
                        }

                        if (filter.getId() == R.string.express_delivery) {
                            filterString = FoodpandaApplication.instance
                                    .getString(R.string.express_delivery);
                        }
                        if (filter.getId() == R.string.online_payment_available) {
                            filterString = FoodpandaApplication.instance
                                    .getString(R.string.online_payment);
                        }

                        summary.append(filterString).append(", ");
                        didSetFilterLabel = true;
                        filterValues.add(Integer.toString(filter.getId()));
                    }
                }
            }
        }
        if (didSetFilterLabel) {
            filterLabels.add("Quick filters");
            didSetFilterLabel = false;
        }

        if (dealFilter != null) {
            didSetFilterLabel = true;
            summary.append(dealFilter).append(", ");
            filterValues.add(dealFilter);
        }

        if (didSetFilterLabel) {
            filterLabels.add("Deals");
            didSetFilterLabel = false;
        }

        if (budgetFilters != null && !budgetFilters.isEmpty()) {
            summary.append("Budget").append(" ");
            String budgetSymbol = FoodpandaApplication.getAnalyticsHelper().getCountryData()
                    .getApiConfiguration().getBudgetSymbol();
            // Writes each level as that many budget symbols. With symbol S, [1, 3] gives "Budget
            // S, SSS, ", and filterValues receives one S per symbol written, four here.
            for (Integer budget : budgetFilters) {
                for (int i = 0; i < budget; i++) {
                    summary.append(budgetSymbol);
                    didSetFilterLabel = true;
                    filterValues.add(budgetSymbol);
                }
                summary.append(", ");
            }
        }
        if (didSetFilterLabel) {
            filterLabels.add("Budget");
        }

        // Every entry ends with ", ", so deleting from length-2 to length-1 removes only the final
        // comma and keeps the trailing space; "Italian, " becomes "Italian ".
        int length = summary.length();
        if (length > 0) {
            summary.delete(length - 2, length - 1);
        }

        return summary;
    }

    public ArrayList<Vendor> getVendors() {
        return vendors;
    }

    /**
     * Header row showing the applied-filter summary, with a button that clears all filters and a
     * tap target that opens the filters screen.
     */
    static class FiltersStripViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filters_strip)
        View filtersStrip;

        @BindView(R.id.clear_filters_button)
        AppCompatTextView clearFiltersButton;

        @BindView(R.id.tv_filters_applied)
        AppCompatTextView filtersApplied;

        public FiltersStripViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Hides the strip at once, then asks the manager to apply filters with null for every
         * criterion and both flags set to true.
         */
        @OnClick(R.id.clear_filters_button)
        public void onClearFiltersClick(View clearFiltersView) {
            filtersStrip.setVisibility(View.GONE);
            FoodpandaApplication.getVolleyManager(true)
                    .applyFilters(null, null, null, null, null, null, null,
                            true, true);
        }

        /**
         * Opens the filters screen with isExploredVendor set to true, so that screen can tell it
         * was opened from this list.
         */
        @OnClick(R.id.filters_strip)
        public void onFiltersStripClick(View view) {
            Context context = view.getContext();
            if (context != null) {
                Intent intent = new Intent(context, FiltersActivity.class);
                intent.putExtra("isExploredVendor", true);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Closing row that ends this screen when tapped.
     */
    static class ViewAllButtonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewAllVendorsButton)
        CardView viewAllFloatingButton;
        @BindView(R.id.view_all_button)
        AppCompatTextView viewAllButtonView;

        public ViewAllButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The row must be inflated with an Activity context, since the cast fails otherwise. The
         * click event is posted and the manager reset before the activity finishes.
         */
        @OnClick(R.id.viewAllVendorsButton)
        public void onViewAllButtonClick(View view) {
            Activity activity = (Activity) view.getContext();
            if (activity != null) {
                EventBus.getDefault().post(new ViewAllClickHolder());
                FoodpandaApplication.resetSecureVolleyManager();
                activity.finish();
            }
        }
    }
}
