/*
 * Feeds a RecyclerView with a vendor list framed by optional event rows, an order-again row, a
 * filters strip, an open-vendors header, a closed-vendors header and an empty-state row, and
 * narrows that list through the Filterable interface. Filter setters store criteria and rerun the
 * Filter, which screens allVendors, sorts the survivors and hands them to setVendors, which merges
 * chains, rebinds the rows and reports to the ListChangeCallback. getItemCount must run before
 * type lookups and binding because it recomputes headerCount and firstClosedIndex, the shared
 * offsets that getItemViewType and onBindViewHolder use to turn adapter positions into vendor
 * indexes. Binding tags each vendor card with its vendor and route data, which the view holders'
 * click handlers read back for analytics and navigation, while trackedCount pages impression
 * tracking in batches of ten. The static card-binding helpers are public so other lists can reuse
 * the same vendor card rendering.
 */
package com.bravalia.foodpanda.android.vendorList.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestBuilder;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.data.models.VlpVendors;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.bravalia.foodpanda.android.data.models.OptionItem;
import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.SearchVendorProduct;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.explore.adapters.ExploreOrderAgainAdapter;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.util.holders.FiltersToggleHolder;
import com.bravalia.foodpanda.android.holders.LabeledFlagHolder;
import com.bravalia.foodpanda.android.holders.LocationRecordHolder;
import com.bravalia.foodpanda.android.util.events.ChainVendorPositionHolder;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.VendorFilter;
import com.bravalia.foodpanda.android.util.VendorListUtils;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.PlaceholderLoader;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.uiUtils.SearchHighlighter;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.vendorList.callbacks.ListChangeCallback;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Rows are positional: events from 0, then the order-again row, the filters strip, the open
 * header, open vendors, an optional closed header and the remaining vendors; the view type ints 0
 * to 7 tie onCreateViewHolder, getItemViewType and onBindViewHolder together and must stay in
 * step.
 */
public class VendorListAdapter extends RecyclerView.Adapter implements Filterable {

    private static final String logTag = VendorListAdapter.class.getSimpleName();
    /**
     * Glide manager used for vendor logos and also handed to each order-again row's nested
     * adapter; binding passes null instead when hasFeature is false.
     */
    private GlideRequestManager requestManager;
    /**
     * Logo size in pixels, read from R.dimen.logo_width on attach and substituted twice into the
     * vendor.logo format string, so the requested image is square.
     */
    private int logoWidth;
    /**
     * Receives the vendor count after each filter pass and is stored as the filters strip's tag so
     * the strip's click handler can call onListChanged; set to null on detach.
     */
    private ListChangeCallback actionListener;
    /**
     * Rows before the open-vendors header, rewritten by getItemCount; a vendor row at position p
     * maps to vendor index p - headerCount - 1, and one less again for rows after the closed
     * header.
     */
    private int headerCount;
    private boolean paused;

    // pagination
    private int trackedCount;
    /**
     * Adapter position of the closed-vendors header, or -1 when no vendor is closed; getItemCount
     * converts the vendor index from findFirstClosedIndex into this position. A closed first
     * vendor gives index 0, which is kept as 0 and gets no header row.
     */
    private int firstClosedIndex = -1;

    /**
     * When true, every row not already claimed by an event, the order-again row or the filters
     * strip becomes the empty-state type; set through setEmptyState.
     */
    private boolean showEmpty = false;

    /**
     * Rows currently shown: the filtered, sorted list after chain merging, assigned only by
     * setVendors from the Filter's results.
     */
    private ArrayList<Vendor> vendors;
    /**
     * Unfiltered source list that the Filter screens, filled by loadVendors.
     */
    private ArrayList<Vendor> allVendors;

    /**
     * These image helpers are built in onAttachedToRecyclerView and nulled on detach, so they
     * exist only while the adapter is attached.
     */
    private CenterCrop imageTransform;
    private RoundedCornersTransformation roundedCorners;
    private PlaceholderLoader placeholderLoader;
    private Drawable placeholder;

    /**
     * Created lazily by getFilter and reused for every filter call.
     */
    private Filter vendorFilter;

    /**
     * Last search constraint; each filter setter reruns the Filter with it so a new criterion
     * keeps the current search.
     */
    private String searchQuery;
    /**
     * Criteria read by the Filter and by both summary builders; null or empty means the criterion
     * does not narrow the list, and dealFilter only matters by being non-null.
     */
    private ArrayList<String> cuisineFilters;
    private ArrayList<FoodCharacteristic> characteristicFilters;
    private ArrayList<Integer> budgetFilters;
    private String dealFilter;
    /**
     * Chain id the Filter keeps; any negative value keeps vendors regardless of chain.
     */
    private int sortOption;
    /**
     * Whether the filters strip row exists; while true the Filter drops test vendors and
     * setVendors skips its list-view tracking.
     */
    private boolean filtersVisible;
    /**
     * Event texts shown as the first rows, one row per entry.
     */
    private ArrayList<String> events;
    /**
     * Picks which active-session count allows impression tracking and, when true, leaves the
     * order-again row out of getItemCount and getItemViewType.
     */
    private boolean isVlp;
    /**
     * Stays true until trackInitialView actually sends the first impression batch, so a call made
     * under the wrong session count is retried on the next call.
     */
    private boolean pendingTrack = true;

    /**
     * Whether vendor logos are downloaded; read on attach from the analytics helper, and when
     * false binding shows only the placeholder.
     */
    private boolean hasFeature;
    /**
     * Group names and entry values of the active filters, rebuilt by buildFilterSummary on every
     * filters-strip bind.
     */
    private ArrayList<String> filterLabels;
    /**
     * Past orders for the order-again row; the row exists only with more than one entry, as
     * hasPastOrders requires.
     */
    private ArrayList<OrderStatusListResponse> pastOrders;
    private ArrayList<String> filterValues;

    /**
     * Only stores its arguments; image resources are created later in onAttachedToRecyclerView,
     * and vendor rows arrive through loadVendors and the Filter.
     */
    public VendorListAdapter(GlideRequestManager requestManager, ListChangeCallback actionListener,
                             boolean isVlp) {
        this.requestManager = requestManager;
        this.actionListener = actionListener;
        this.isVlp = isVlp;
    }

    /**
     * Colours the rating label by the first character of the formatted rating, so the whole-number
     * digit picks the bucket: 3.7 arrives as "3.7" and uses rating_3 when active. Inactive vendors
     * keep their number but get the neutral colour and empty star, and a rating starting with '0'
     * shows the no-rating text instead of a number.
     */
    public static void bindRating(BaseVendorViewHolder holder, String rating, boolean isActive) {
        // A null or empty rating gets the no-rating background and text instead of a coloured
        // star.
        if (TextUtils.isEmpty(rating)) {
            holder.rating.setBackgroundResource(R.drawable.shape_no_rating_background);
            holder.rating.setText(R.string.no_rating);
        } else {
            switch (rating.charAt(0)) {
                case '0':
                    if (isActive) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(R.string.no_rating);
                    break;
                case '1':
                    if (isActive) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_1));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_1, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                case '2':
                    if (isActive) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_2));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_2, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                case '3':
                    if (isActive) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_3));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_3, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                // Ratings starting with 4 or 5 share the top colour bucket.
                case '4':
                case '5':
                    if (isActive) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.rating_4));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_4, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(rating);
                    break;
                // Any other leading character is shown unchanged in the neutral style.
                default:
                    holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color.blue_cloudy));
                    holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    holder.rating.setText(rating);
                    break;
            }
        }
    }

    /**
     * Reads the vendor and routeId tags set at bind time, sends the click analytics for that route
     * and returns the tagged vendor to the caller. Every tag read on the branch taken must be
     * present, because casting a missing tag to int throws. Routes 1 and 4 are collection
     * swimlanes, 3 is search, 70 and 71 are chain lists, and any other value is reported as the
     * all-restaurants list.
     */
    private static Vendor trackVendorClick(View view) {
        Vendor vendor = (Vendor) view.getTag();
        int routeId = (int) view.getTag(R.id.routeId);
        // Stores the route under SOURCE in the application's shared values before any branch runs.
        FoodpandaApplication.sharedValues.put("SOURCE", routeId);
        if (1 != routeId && 4 != routeId) {
            if (3 == routeId) {
                int shopPosition = (int) view.getTag(R.id.shop_position);
                boolean isSuggested = (Boolean) view.getTag(R.id.search_type);
                String searchText = (String) view.getTag(R.id.search_text);
                String swimlanePosition = (String) view.getTag(R.id.swimlane_position);
                // The search action is sent only when a query is tagged; the list events after it
                // are sent either way.
                if (!TextUtils.isEmpty(searchText)) {
                    AnalyticsTracker.trackSearchAction(isSuggested ? "suggested" : "manual", searchText,
                            Integer.toString(vendor.id), vendor.name, "result clicked", "Search Screen", "shop_list");
                }
                AnalyticsTracker2.trackSearch("All Restaurants", null, null, vendor.id, swimlanePosition,
                        shopPosition, vendor.isPromoted, vendor.isOpen(), Double.toString(vendor.rating),
                        "All Restaurants Screen", "shop_list");
                CommonUtils.trackVendorPosition(vendor, shopPosition);
                AnalyticsTracker.trackShopCardEvent("restaurant_click", "All Restaurants Screen",
                        CommonUtils.getVendorCode(vendor), CommonUtils.getVendorName(vendor),
                        String.valueOf(vendor.minimumDeliveryTime), "All Restaurants",
                        CommonUtils.getCurrentAreaCode(), CommonUtils.getCurrentCityName());
                // Leaves the list name in the shared analytics params for events sent after this
                // click.
                AnalyticsTracker2.params.put("shopListName", "All Restaurants");
            } else if (71 != routeId && 70 != routeId) {
                int shopPosition = (int) view.getTag(R.id.shop_position);
                String swimlanePosition = (String) view.getTag(R.id.swimlane_position);
                AnalyticsTracker2.trackSearch("All Restaurants", null, null, vendor.id, swimlanePosition,
                        shopPosition, vendor.isPromoted, vendor.isOpen(), Double.toString(vendor.rating),
                        "All Restaurants Screen", "shop_list");
                CommonUtils.trackVendorPosition(vendor, shopPosition);
                AnalyticsTracker.trackShopCardEvent("restaurant_click", "All Restaurants Screen",
                        CommonUtils.getVendorCode(vendor), CommonUtils.getVendorName(vendor),
                        String.valueOf(vendor.minimumDeliveryTime), "All Restaurants",
                        CommonUtils.getCurrentAreaCode(), CommonUtils.getCurrentCityName());
                AnalyticsTracker2.params.put("shopListName", "All Restaurants");
            } else {
                // chain vendor lists
                int shopPosition = (int) view.getTag(R.id.shop_position);
                String swimlanePosition = (String) view.getTag(R.id.swimlane_position);
                // Chain lists take their list name from the route and send no shop-card event.
                AnalyticsTracker2.trackSearch(CommonUtils.getListNameForRoute(routeId), null, null, vendor.id,
                        swimlanePosition, shopPosition, vendor.isPromoted, vendor.isOpen(),
                        Double.toString(vendor.rating), "Chain vendor List | Search", "shop_list");
                CommonUtils.trackVendorPosition(vendor, shopPosition);
            }
        } else {
            // recommended and view-all swimlanes
            String swimlanePosition = (String) view.getTag(R.id.swimlane_position);
            String swimlaneList = (String) view.getTag(R.id.swimlaneList);
            String collectionTitle = (String) view.getTag(R.id.collectionTitle);
            int shopPosition = (int) view.getTag(R.id.shop_position);
            // Records the chosen collection and its swimlane rank in app preferences before
            // tracking.
            AppPreferences preferences = FoodpandaApplication.getCartStorage();
            preferences.setChosenCollection(collectionTitle);
            preferences.setChosenCollectionRank(swimlanePosition);
            if (1 == routeId) {
                AnalyticsTracker2.trackSearch("Recommended", swimlaneList, collectionTitle, vendor.id,
                        swimlanePosition, shopPosition, vendor.isPromoted, vendor.isOpen(),
                        Double.toString(vendor.rating), "Recommended Screen", "shop_list");
            } else {
                AnalyticsTracker2.trackSearch("View All", swimlaneList, collectionTitle, vendor.id,
                        swimlanePosition, shopPosition, vendor.isPromoted, vendor.isOpen(),
                        Double.toString(vendor.rating), "SwimlaneName_ViewAll Screen", "shop_list");
            }
            CommonUtils.trackCollectionVendorPosition(vendor, shopPosition, collectionTitle);
            // Routes 1 and 4 both report under this "Recommended | " list name.
            String listName = "Recommended | " + collectionTitle;
            AnalyticsTracker2.params.put("shopListName", listName);
            AnalyticsTracker.trackShopCardEvent("restaurant_click", "All Restaurants Screen",
                    CommonUtils.getVendorCode(vendor), CommonUtils.getVendorName(vendor),
                    String.valueOf(vendor.minimumDeliveryTime), listName, CommonUtils.getCurrentAreaCode(),
                    CommonUtils.getCurrentCityName());
        }
        return vendor;
    }

    /**
     * Fills a vendor card: cuisines, review count, the short info line, badges, discount, minimum
     * order, logo and rating. With a null requestManager no image is requested and the logo shows
     * the placeholder. Open, non-test vendors get the active rating style; others get the extra
     * PlaceholderLoader transformation and the neutral rating style.
     */
    @SuppressLint("CheckResult")
    public static void bindVendor(BaseVendorViewHolder holder, Vendor vendor, int logoWidth, Drawable placeholder,
                                  CenterCrop imageTransform, GlideRequestManager requestManager,
                                  RoundedCornersTransformation roundedCorners, PlaceholderLoader placeholderLoader) {
        holder.cuisines.setText(vendor.getCuisinesString());
        int reviewCount = vendor.reviewCount;
        // Zero and one reviews use their own strings; larger counts go into the plural format, so
        // 12 fills reviews_multiple with 12.
        if (reviewCount == 0) {
            holder.reviews.setText(FoodpandaApplication.instance.getString(R.string.no_ratings));
        } else if (reviewCount == 1) {
            holder.reviews.setText(FoodpandaApplication.instance.getString(R.string.review_single));
        } else {
            holder.reviews.setText(String.format(Locale.ENGLISH,
                    FoodpandaApplication.instance.getString(R.string.reviews_multiple), reviewCount));
        }
        MetaData metadata = vendor.getMetadata();
        float rating = (float) vendor.rating;
        StringBuffer info = new StringBuffer();
        // Example: rating 4.2 and 30 minutes give "  4.2  •  30 min  •  " with a star icon; a zero
        // rating drops both the number and the icon, giving "30 min  •  ".
        if (rating > 0.0F) {
            info.append(String.format(Locale.ENGLISH, "  %.1f  \u2022  %d min  \u2022  ", rating,
                    vendor.minimumDeliveryTime));
            holder.shortInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_rating_5, 0, 0, 0);
        } else {
            info.append(String.format(Locale.ENGLISH, "%d min  \u2022  ", vendor.minimumDeliveryTime));
            holder.shortInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // one rupee sign per price level
        for (int i = 0; i < vendor.budget; i++) {
            info.append("\u20b9");
        }
        // With budget 3 the line ends in three rupee signs; budget 0 leaves it ending in the
        // bullet and spaces.
        holder.shortInfo.setText(info.toString());
        // The express icon needs metadata with express delivery on and a non-test vendor; missing
        // metadata hides it.
        holder.expressDelivery.setVisibility(metadata != null && metadata.expressDeliveryAvailable && !vendor.test
                ? View.VISIBLE : View.GONE);
        bindDiscount(holder, vendor);
        bindMinOrderAmount(holder, vendor);
        boolean isOpen = vendor.isOpen();
        bindAdvertisement(holder, isOpen, vendor.isPromoted);
        // Promoted vendors skip the new-badge update and only their advertisement label is set.
        if (!vendor.isPromoted) {
            bindNewVendorSymbol(holder, isOpen, vendor.isNew);
        }
        float vendorRating = (float) vendor.rating;
        if (requestManager != null) {
            // vendor.logo is a format string whose two integer slots both take logoWidth;
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
            GlideRequestBuilder<Drawable> request = requestManager
                    .load(String.format(Locale.ENGLISH, vendor.logo, logoWidth, logoWidth))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(placeholder);
            // Test vendors get the closed styling even when open.
            if (isOpen && !vendor.test) {
                request.transforms(imageTransform, roundedCorners);
                bindRating(holder, String.format(Locale.ENGLISH, "%.1f", vendorRating), true);
            } else {
                request.transforms(imageTransform, roundedCorners, placeholderLoader);
                bindRating(holder, String.format(Locale.ENGLISH, "%.1f", vendorRating), false);
            }
            request.into(holder.vendorIcon);
        } else {
            // Without Glide, rating activity depends on isOpen alone, not on the test flag.
            holder.vendorIcon.setImageDrawable(placeholder);
            bindRating(holder, String.format(Locale.ENGLISH, "%.1f", vendorRating), vendor.isOpen());
        }
    }

    /**
     * Shows the new badge only for new vendors, with the closed background when the vendor is not
     * open.
     */
    private static void bindNewVendorSymbol(BaseVendorViewHolder holder, boolean isOpen, boolean isNew) {
        holder.newVendorSymbol.setVisibility(isNew ? View.VISIBLE : View.GONE);
        if (isNew) {
            holder.newVendorSymbol.setBackgroundResource(isOpen ? R.drawable.shape_new_vendor_background
                    : R.drawable.shape_new_vendor_closed_background);
        }
    }

    /**
     * Shows the advertisement label only for promoted vendors, with the closed background when the
     * vendor is not open.
     */
    private static void bindAdvertisement(BaseVendorViewHolder holder, boolean isOpen, boolean isPromoted) {
        holder.advertisement.setVisibility(isPromoted ? View.VISIBLE : View.GONE);
        if (isPromoted) {
            holder.advertisement.setBackgroundResource(isOpen ? R.drawable.shape_advertisement_background
                    : R.drawable.shape_advertisement_closed_background);
        }
    }

    /**
     * Shows only the first discount's description; for closed or test vendors the label stays
     * visible but is disabled.
     */
    private static void bindDiscount(BaseVendorViewHolder holder, Vendor vendor) {
        boolean isOpen = vendor.isOpen();
        if (vendor.discounts != null && vendor.hasDiscounts() && vendor.discounts.size() > 0) {
            String discount = vendor.discounts.get(0).getDescription();
            // only the part after the first comma is shown
            int commaIndex = discount.indexOf(",");
            // Example: "Flat 20%, above 300" becomes " above 300", keeping the space after the
            // comma; text without a comma is shown whole.
            if (commaIndex != -1) {
                commaIndex++;
                discount = discount.substring(commaIndex);
            }
            if (isOpen && !vendor.test) {
                holder.discountText.setEnabled(true);
            } else {
                holder.discountText.setEnabled(false);
            }
            holder.discountText.setText(discount);
            holder.discountText.setVisibility(View.VISIBLE);
        } else {
            holder.discountText.setVisibility(View.GONE);
        }
    }

    /**
     * The minimum order is formatted as a whole number by truncation, so 149.9 shows as 149.
     */
    private static void bindMinOrderAmount(BaseVendorViewHolder holder, Vendor vendor) {
        if (vendor.minimumOrderAmount > 0.0) {
            String minOrder = String.format(FoodpandaApplication.instance.getString(R.string.minimum_amount_for_vendor),
                    (int) vendor.minimumOrderAmount);
            holder.minOrderAmount.setVisibility(View.VISIBLE);
            holder.minOrderAmount.setText(minOrder);
        } else {
            // INVISIBLE keeps the label's space in the layout, unlike the GONE used for the other
            // badges.
            holder.minOrderAmount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only refreshes allVendors and events; the shown rows change when the Filter next runs, which
     * each filter setter triggers. A null or empty ordered list switches to the empty state
     * instead.
     */
    public void loadVendors() {
        allVendors = CommonUtils.getOrderedVendors();
        if (allVendors != null&& !allVendors.isEmpty()) {
            events = FoodpandaApplication.exploreListing.events;
            updateEvents(FoodpandaApplication.exploreListing.events);
        } else {
            setEmptyState(true);
        }
    }


    private void updateEvents(ArrayList<String> events) {

    }

    /**
     * View types: 0 event, 1 open-vendors header, 2 vendor, 3 chained vendor, 4 closed-vendors
     * header, 5 empty list, 6 order-again row, 7 filters strip; any other type falls back to a
     * plain vendor card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                holder = new EventViewHolder(UiHelper.inflateView(parent, R.layout.item_event));
                break;
            }
            case 1: {
                holder = new OpenVendorsHeaderViewHolder(UiHelper
                        .inflateView(parent, R.layout.item_open_vendors_header));
                break;
            }
            // The order-again row gets its header text, hidden View All link and nested adapter
            // once, at creation; later binds reuse that adapter.
            case 6: {
                PastVendorsViewHolder pastVendorsViewHolder = new PastVendorsViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_collection_layout));
                pastVendorsViewHolder.pastVendorsHeader.setText(R.string.order_again_from);
                pastVendorsViewHolder.viewAllView.setVisibility(View.GONE);
                pastVendorsViewHolder.vendorsReyclerView.setAdapter(new ExploreOrderAgainAdapter(requestManager));
                holder = pastVendorsViewHolder;
                break;
            }
            case 2: {
                holder = new VendorViewHolder(UiHelper.inflateView(parent, R.layout.item_vendor));
                break;
            }
            case 3: {
                holder = new ChainedVendorViewHolder(UiHelper.inflateView(parent,
                        R.layout.item_chained_vendors));
                break;
            }
            case 4: {
                holder = new ClosedVendorsHeaderViewHolder(UiHelper
                        .inflateView(parent, R.layout.item_closed_vendors_header));
                break;
            }
            case 5: {
                holder = new EmptyVendorsListViewHolder(UiHelper
                        .inflateView(parent, R.layout.item_empty_vendors_list));
                break;
            }
            case 7: {
                holder = new FiltersStripViewHolder(UiHelper.inflateView(parent,
                        R.layout.item_filters_strip));
                break;
            }
            default: {
                holder = new VendorViewHolder(UiHelper.inflateView(parent, R.layout.item_vendor));
            }
        }
        return holder;
    }

    /**
     * Maps each position back to its data through headerCount and firstClosedIndex, so it relies
     * on the values getItemCount last computed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first bind of row 0 after startTime is set reports the load time; resetting
        // startTime to 0 keeps later binds from reporting again.
        if (position == 0 && FoodpandaApplication.startTime != 0) {
            AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication
                    .startTime, "All Restaurants Screen", "home");
            FoodpandaApplication.startTime = 0;
        }

        // Rows after the closed header sit one position further from their vendor index because
        // the header takes a slot.
        boolean isAfterClosed = firstClosedIndex > 0 && position >= firstClosedIndex;
        switch (holder.getItemViewType()) {
            case 0: {
                EventViewHolder eventViewHolder = (EventViewHolder) holder;
                // Events fill positions 0 to events.size() - 1, so the position is the event
                // index.
                eventViewHolder.event.setText(events.get(position));
                break;
            }
            case 6: {
                int pos = position + 1;
                PastVendorsViewHolder pastVendorsViewHolder = (PastVendorsViewHolder) holder;
                bindPastVendors(pastVendorsViewHolder, pos);
                break;
            }
            case 1: {
                OpenVendorsHeaderViewHolder headerViewHolder = (OpenVendorsHeaderViewHolder) holder;
                if (vendors != null) {
                    headerViewHolder.openVendorsHeader.setVisibility(View.VISIBLE);
                    // The header shows the number of open vendors in the filtered list and the
                    // title of the listing's first entry in allVendorIds, or an empty title when
                    // there is none.
                    int count = countOpenVendors(vendors);
                    String pin = "";
                    if (FoodpandaApplication.exploreListing != null
                            && FoodpandaApplication.exploreListing.allVendorIds != null) {
                        VlpVendors vlpVendors = FoodpandaApplication.exploreListing.allVendorIds
                                .get(0);
                        if (vlpVendors != null) {
                            pin = vlpVendors.getTitle();
                        }
                    }

                    headerViewHolder.openVendorsHeader.setText(
                            FoodpandaApplication.instance.getString(R.string.delivery_option_available,
                                    Integer.toString(count), pin));
                } else {
                    headerViewHolder.openVendorsHeader.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                VendorViewHolder vendorViewHolder = (VendorViewHolder) holder;
                // Example: two event rows and the first closed vendor at index 3 make getItemCount
                // set headerCount 2 and firstClosedIndex 6; position 7 gives (7 - 1) - 2 - 1 = 3,
                // and position 5 gives 5 - 2 - 1 = 2.
                int pos = (isAfterClosed ? position - 1 : position) - headerCount - 1;
                Vendor vendor = vendors.get(pos);
                vendorViewHolder.itemView.setTag(vendor);
                // trackVendorClick reads these tags back on click; route 2 takes its
                // all-restaurants branch, which needs shop_position and swimlane_position.
                vendorViewHolder.itemView.setTag(R.id.routeId, 2);
                vendorViewHolder.itemView.setTag(R.id.shop_position, pos);
                vendorViewHolder.itemView.setTag(R.id.swimlane_position, "na");
                vendorViewHolder.vendorName.setText(vendor.name);
                bindVendor(vendorViewHolder, vendor, logoWidth, placeholder, imageTransform,
                        hasFeature ? requestManager : null, roundedCorners, placeholderLoader);

                // Impressions go out in batches of up to ten once binding passes the last tracked
                // index. Example: 25 vendors and trackedCount 10; binding index 11 sends vendors
                // 10 to 19 and sets trackedCount 20, and index 21 then sends 20 to 24.
                if (pos > trackedCount) {
                    int tPos = 0;
                    int remaining = vendors.size() - trackedCount;
                    if (remaining > 10) {
                        tPos = trackedCount + 10;
                    } else {
                        tPos = trackedCount + remaining;
                    }

                    // Outside VLP a batch is sent whenever the range is non-empty; in VLP only
                    // with exactly one active session. A subList IndexOutOfBoundsException is
                    // caught and ignored, and trackedCount advances whether or not anything was
                    // sent.
                    if (vendors.size() > 0 && trackedCount < tPos && (!isVlp || FoodpandaApplication
                            .activeSessionCount == 1)) {
                        try {
                            CommonUtils.trackVendorImpressions(vendors
                                    .subList(trackedCount, tPos), "All Restaurants", trackedCount);
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    trackedCount = tPos;
                }
                break;
            }
            case 3: {
                ChainedVendorViewHolder chainedVendorViewHolder = (ChainedVendorViewHolder) holder;
                // No closed-header shift is applied because getItemViewType picks type 3 only for
                // rows before the closed header.
                int pos = position - headerCount - 1;
                Vendor vendor = vendors.get(pos);
                chainedVendorViewHolder.itemView.setTag(vendor);
                chainedVendorViewHolder.itemView.setTag(R.id.routeId, 2);
                chainedVendorViewHolder.itemView.setTag(R.id.shop_position, pos);
                chainedVendorViewHolder.itemView.setTag(R.id.swimlane_position, "na");
                chainedVendorViewHolder.itemView.setTag(R.id.collectionTitle, "na");
                chainedVendorViewHolder.itemView.setTag(R.id.swimlaneList, "na");
                // Chain cards show the chain's name rather than the vendor's own.
                chainedVendorViewHolder.vendorName.setText(vendor.chain.name);
                bindVendor(chainedVendorViewHolder, vendor, logoWidth, placeholder, imageTransform,
                        hasFeature ? requestManager : null, roundedCorners, placeholderLoader);
                if (vendor.chainedVendors != null) {
                    // The outlet count includes this vendor, so two chained vendors show 3.
                    chainedVendorViewHolder.chainCount.setText(FoodpandaApplication.instance.getString(
                            R.string.outlets_near_you, vendor.chainedVendors.size() + 1));
                }
                break;
            }
            case 5: {
                EmptyVendorsListViewHolder vendorViewHolder = (EmptyVendorsListViewHolder) holder;
                // The empty view is switched on when the filter manager reports active filters or
                // the empty state is set.
                if (FoodpandaApplication.getVolleyManager(false).hasActiveFilters() || showEmpty) {
                    vendorViewHolder.emptyVendorsListView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 7: {
                FiltersStripViewHolder filtersStripViewHolder = (FiltersStripViewHolder) holder;
                // The summary is rebuilt on every bind, which also refills filterLabels and
                // filterValues.
                filtersStripViewHolder.filtersApplied.setText(buildFilterSummary());
                if (filtersVisible) {
                    filtersStripViewHolder.filtersStrip.setVisibility(View.VISIBLE);
                    // The listener travels as the strip's tag so the static holder's click handler
                    // can reach it.
                    filtersStripViewHolder.filtersStrip.setTag(actionListener);
                } else {
                    filtersStripViewHolder.filtersStrip.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private int countOpenVendors(ArrayList<Vendor> vendors) {
        int count = 0;
        for (Vendor v : vendors) {
            if (v.isOpen()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Drops duplicate and hidden orders from pastOrders and wraps each remaining order's vendor in
     * a new Vendor; without past orders the header is hidden.
     */
    private void bindPastVendors(PastVendorsViewHolder holder, int position) {
        if (pastOrders != null) {
            ArrayList<OrderStatusListResponse> filteredOrders = CommonUtils.removeDuplicateOrders(
                    pastOrders);
            filteredOrders = CommonUtils.removeHiddenOrders(filteredOrders);
            ArrayList<Vendor> pastOrderVendors = new ArrayList<>(1);
            if (filteredOrders != null) {
                for (OrderStatusListResponse order : filteredOrders) {
                    Vendor vendor = new Vendor(order.vendor);
                    pastOrderVendors.add(vendor);
                }
            }

            ExploreOrderAgainAdapter exploreOrderAgainAdapter =
                    (ExploreOrderAgainAdapter) holder.vendorsReyclerView.getAdapter();
            if (exploreOrderAgainAdapter != null) {
            }
        } else {
            holder.pastVendorsHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the type returned for most rows, so the whole list is rebound.
     */
    public void setEmptyState(boolean state) {
        showEmpty = state;
        notifyDataSetChanged();
    }

    /**
     * Also rewrites headerCount and firstClosedIndex, which the position helpers and
     * onBindViewHolder read; RecyclerView asks for the count before types and binds. Counts the
     * events, the filters strip, the order-again row outside VLP, then either the open header, an
     * optional closed header and the vendors, or one empty row.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (hasEvents()) {
            count += events.size();
        }

        if (filtersVisible) {
            count++;
        }

        if (!isVlp && hasPastOrders()) {
            count++;
        }

        if (hasVendors()) {
            // headerCount equals the open header's position; the increment that follows is that
            // header row.
            headerCount = count;
            count++;
            // Example: headerCount 2 and the first closed vendor at index 3 give 3 + 3 = 6, the
            // closed header's position; an index of 0 or -1 adds no header row.
            firstClosedIndex = findFirstClosedIndex();
            if (firstClosedIndex > 0) {
                firstClosedIndex += count;
                count++;
            }
            count += vendors.size();
        } else {
            // Without vendors one row remains for the empty state.
            count++;
        }
        return count;
    }

    /**
     * Checks claims in a fixed order: event rows, the order-again row, the filters strip, the
     * empty row or showEmpty, the open header, the closed header, then vendor rows; the first
     * match wins, so showEmpty overrides all later checks.
     */
    @Override
    public int getItemViewType(int position) {
        int pos = getEventIndex(position);
        if (position == pos) {
            return 0;
        } else if (!isVlp && position == getPastVendorsPosition()) {
            return 6;
        } else if (position == getFiltersPosition()) {
            return 7;
        } else if (position == getClosedHeaderPosition() || showEmpty) {
            return 5;
        } else {
            // getHeaderCount returns the open-vendors header's position, which this local holds.
            int pastVendorsPosition = getHeaderCount(pos);
            if (position == pastVendorsPosition) {
                return 1;
            } else {
                // getFirstClosedPosition returns firstClosedIndex as getItemCount set it, whatever
                // its argument.
                int chainedHeaderPosition = getFirstClosedPosition(pastVendorsPosition);
                if (position == chainedHeaderPosition) {
                    return 4;
                } else if (position < chainedHeaderPosition && position > pastVendorsPosition) {
                    Vendor vendor = vendors.get(position - pastVendorsPosition - 1);
                    return vendor.chainedVendors != null && !vendor.chainedVendors
                            .isEmpty() && !vendor.isIntegrationEnabled() ? 3 : 2;
                } else {
                    // Rows after the closed header are always plain vendor cards, matching the
                    // shifted index used by case 2 in onBindViewHolder.
                    return 2;
                }
            }
        }
    }

    /**
     * The strip follows the events and, when present, the order-again row; -1 while the strip is
     * hidden so no position matches.
     */
    private int getFiltersPosition() {
        int filtersPosition = -1;
        if (filtersVisible) {
            filtersPosition = 0;
            if (hasEvents()) {
                filtersPosition += events.size();
            }

            if (hasPastOrders()) {
                filtersPosition++;
            }
        }
        return filtersPosition;
    }

    /**
     * Returns the position itself when it falls inside the event rows, otherwise -1, which
     * getItemViewType compares against the position.
     */
    private int getEventIndex(int position) {
        int pos = -1;
        if (hasEvents()) {
            if (position < events.size()) {
                pos = position;
            }
        }
        return pos;
    }

    private int getFirstClosedPosition(int header) {
        return firstClosedIndex;
    }

    /**
     * Sums the events, the filters strip and the order-again row to give the open header's
     * position, using -1 as a no-events marker that becomes 1 when another row follows and 0
     * otherwise. Example: no events, strip visible and no past orders give 1; two events, strip
     * and past orders give 4.
     */
    private int getHeaderCount(int pastVendorsPosition) {
        int count = 0;
        if (hasEvents()) {
            count += events.size();
        } else {
            count = -1;
        }

        if (filtersVisible) {
            if (count == -1) {
                count = 1;
            } else {
                count++;
            }
        }

        if (hasPastOrders()) {
            if (count == -1) {
                count = 1;
            } else {
                count++;
            }
        }

        if (count == -1) {
            count++;
        }

        return count;
    }


    /**
     * Builds the shared transformations, placeholder and logo size from the RecyclerView's
     * context, so binds before attach would pass nulls into bindVendor. hasFeature is read only
     * here, so a change takes effect on the next attach.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        int radius = context.getResources().getDimensionPixelSize(R.dimen.smallRadius);
        imageTransform = new CenterCrop();
        roundedCorners = new RoundedCornersTransformation(radius, 0);
        placeholderLoader = new PlaceholderLoader(context);

        placeholder = ContextCompat.getDrawable(context, R.drawable.shape_vendor_placeholder);

        logoWidth = context.getResources().getDimensionPixelSize(R.dimen.logo_width);

        hasFeature = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    /**
     * Drops the image helpers and the listener reference; onAttachedToRecyclerView rebuilds only
     * the image helpers.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        imageTransform = null;
        roundedCorners = null;
        placeholderLoader = null;
        placeholder = null;
        actionListener = null;
    }

    /**
     * Returns the position of the empty-state row, right after the events, when there are no
     * vendors; -1 otherwise so no position matches.
     */
    private int getClosedHeaderPosition() {
        int position = -1;
        if (!hasVendors()) {
            position = 0;
            if (hasEvents()) {
                position += events.size();
            }
        }
        return position;
    }

    /**
     * Starts at -1 so that with past orders the result is the index right after the events;
     * without them it lands on the last event row or -1, which earlier checks already claim.
     */
    private int getPastVendorsPosition() {
        int position = -1;
        if (hasEvents()) {
            position += events.size();
        }

        if (hasPastOrders()) {
            position++;
        }

        return position;
    }

    /**
     * Sends a shop-list event only when the shown list and the listing's vendor list both exist.
     * Unfiltered views report the listing's full vendor count; filtered views report the shown
     * count and are sent only when buildFilterText produced text.
     */
    private void trackListView(boolean isFiltered) {
        if (vendors != null && FoodpandaApplication.exploreListing != null && FoodpandaApplication
                .exploreListing.vendors != null) {
            int count = FoodpandaApplication.exploreListing.vendors.size();
            if (!isFiltered) {
                AnalyticsTracker.trackShopList(false, null, "All Restaurants", isVlp, "All", null,
                        null, false, null, 0, count, "All Restaurants Screen", "shop_list");
            } else {
                String filters = buildFilterText().toString();
                String sortBy = null;
                boolean hasFilters = false;

                if (!TextUtils.isEmpty(filters)) {
                    hasFilters = true;
                }

                if (filtersVisible) {
                    // sortBy is reported as "Filter" while the strip is visible and null
                    // otherwise.
                    sortBy = "Filter";
                }
                if (hasFilters) {
                    AnalyticsTracker.trackShopList(true, sortBy, "All Restaurants", isVlp, "All",
                            filters.trim(), FoodpandaApplication.getVolleyManager(false).getSortLabel(), true,
                            null, 0, vendors.size(), "Recommended Screen", "shop_list");
                }
            }
        }
    }

    /**
     * Sets paused and sends an unfiltered list-view event; resumeTracking clears the flag.
     */
    public void pauseTracking() {
        paused = true;
        trackListView(false);
    }

    public void resumeTracking() {
        paused = false;
    }

    public void trackFilteredView() {
        trackListView(true);
    }

    /**
     * Looks the option up by its index in the filter manager's option list; an unavailable option
     * only shows a toast. Otherwise the selection is flipped in the filter manager, the option and
     * index are posted on the EventBus and impression paging restarts from zero.
     */
    public void toggleFilter(int pos) {
        VendorFilter volleyManager = FoodpandaApplication.getVolleyManager(false);
        OptionItem filterOption = (OptionItem) volleyManager.getFilterOptions().get(pos);
        if (!filterOption.isEnabled()) {

            Toast.makeText(FoodpandaApplication.instance, "Filter is currently not available at this location.",
                    Toast.LENGTH_SHORT).show();
        } else {
            boolean isSelected = filterOption.isSelected();
            volleyManager.setCharacteristicSelected(filterOption.getId(), !isSelected);
            LocationRecordHolder trackingEvent = new LocationRecordHolder(filterOption, pos);
            EventBus.getDefault().post(trackingEvent);
            trackedCount = 0;
        }
    }

    /**
     * Sends the first impression batch of at most ten vendors and records its end in trackedCount
     * so onBindViewHolder continues from there. Non-VLP lists need zero active sessions and VLP
     * lists exactly one; pendingTrack clears only after a send, while trackedCount is set
     * regardless. Example: 7 vendors set trackedCount 7 and send vendors 0 to 6.
     */
    public void trackInitialView() {
        if (vendors != null) {
            if (pendingTrack) {
                int size = vendors.size();
                if (size > 10) {
                    trackedCount = 10;
                } else if (size > 0) {
                    trackedCount = size;
                }

                if (vendors.size() > 0 && ((isVlp && FoodpandaApplication
                        .activeSessionCount == 1) || (!isVlp && FoodpandaApplication
                        .activeSessionCount == 0))) {
                    try {
                        CommonUtils.trackVendorImpressions(vendors.subList(0, trackedCount),
                                "All Restaurants", 0);
                        pendingTrack = false;
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        }
    }

    private boolean hasVendors() {
        return vendors != null && vendors.size() > 0;
    }

    private boolean hasEvents() {
        return events != null && events.size() > 0;
    }

    /**
     * Index of the first vendor that is not open, or -1; getItemCount treats 0 like -1, so a list
     * starting with a closed vendor gets no closed header.
     */
    private int findFirstClosedIndex() {
        if (hasVendors()) {
            for (int i = 0; i < vendors.size(); i++) {
                Vendor vendor = vendors.get(i);
                if (!vendor.isOpen()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The order-again row needs more than one past order; a single order does not show it.
     */
    private boolean hasPastOrders() {
        return pastOrders != null && pastOrders.size() > 1;
    }

    public boolean isFiltersVisible() {
        return filtersVisible;
    }

    /**
     * Clears vendor tags, merges chain vendors into the shown list and rebinds everything. The
     * listener receives the size of the list before chain merging. List-view tracking runs only
     * outside VLP with the strip hidden.
     */
    private void setVendors(ArrayList<Vendor> vendors) {
        if (vendors != null) {
            vendors = VendorListUtils.clearVendorTags(vendors);
        }
        this.vendors = VendorListUtils.mergeChainVendors(vendors);
        notifyDataSetChanged();
        if (actionListener != null && vendors != null) {
            actionListener.onItemChanged(vendors.size());
        }

        if (this.vendors != null && this.vendors.size() > 0 && !isVlp && !isFiltersVisible()) {
            trackListView(false);
        }
    }

    public ArrayList<Vendor> getVendors() {
        return vendors;
    }

    /**
     * Returns one Filter reused for every call; android.widget.Filter runs performFiltering on a
     * worker thread and publishResults on the main thread, so the criteria fields are read off the
     * main thread while the shown list changes only on it.
     */
    @Override
    public Filter getFilter() {
        if (vendorFilter == null) {
            vendorFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // The constraint is cast to String; the setters pass searchQuery, so null
                    // means no search text.
                    searchQuery = (String) constraint;

                    ArrayList<Vendor> filteredVendors = null;
                    if (allVendors != null) {
                        filteredVendors = new ArrayList<>();
                        for (Vendor vendor : allVendors) {
                            // A vendor is kept only when every criterion matches; while the strip
                            // is visible, test vendors are excluded too.
                            if (matchesSearchText(vendor, searchQuery) &&
                                    matchesCharacteristicFilters(vendor, characteristicFilters) &&
                                    matchesCuisineFilters(vendor, cuisineFilters)
                                    && matchesDeal(vendor, dealFilter)
                                    && matchesBudgetFilters(vendor, budgetFilters)
                                    && matchesQuantity(vendor, sortOption)
                                    && (!isFiltersVisible() || !vendor.test)) {
                                filteredVendors.add(vendor);
                            }
                        }
                    }

                    // Ordering uses the filter manager's sort option; the sortOption field only
                    // feeds the chain id check.
                    VendorFilter.sortVendors(filteredVendors, FoodpandaApplication.getVolleyManager(false)
                            .getSortOption());

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredVendors;

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The results replace the shown list through setVendors.
                    setVendors((ArrayList<Vendor>) results.values);
                }

                @SuppressLint("DefaultLocale")
                private boolean matchesSearchText(Vendor vendor, String searchText) {
                    boolean isMatch = true;
                    if (searchText != null) {
                        String vendorName = vendor.name;
                        if (vendorName == null) {
                            vendorName = "";
                        }
                        isMatch = vendorName.toLowerCase().contains(searchText.toLowerCase());
                    }
                    return isMatch;
                }

                private boolean matchesQuantity(Vendor vendor, int sortOption) {
                    // A negative value disables this check; otherwise the vendor needs a chain
                    // whose id equals the value.
                    return sortOption < 0 || vendor.chain != null && vendor.chain.id == sortOption;
                }

                // Every selected characteristic must hold. Built-in ones are keyed by string
                // resource ids and checked against vendor fields, and any characteristic with a
                // name must also be in the vendor's foodCharacteristics list.
                private boolean matchesCharacteristicFilters(Vendor vendor, ArrayList<FoodCharacteristic> characteristicFilters) {
                    boolean isMatch = true;
                    if (characteristicFilters != null && characteristicFilters.size() > 0) {
                        for (FoodCharacteristic characteristic : characteristicFilters) {
                            if (R.string.delivery == characteristic.getId() && !vendor.isDeliverable()) {
                                isMatch = false;
                            }
                            if (R.string.pickup == characteristic.getId() && (vendor.getMetadata() == null || !vendor.getMetadata().pickupAvailable)) {
                                isMatch = false;
                            }
                            // Free delivery needs a deliverable vendor with a minimum delivery fee
                            // of exactly 0.
                            if (R.string.free_delivery == characteristic.getId() && (!vendor.isDeliverable() || vendor.minimumDeliveryFee != 0)) {
                                isMatch = false;
                            }
                            if (R.string.has_discount == characteristic.getId() && !vendor.hasDiscounts()) {
                                isMatch = false;
                            }
                            if (R.string.is_open == characteristic.getId() && !vendor.isOpen()) {
                                isMatch = false;
                            }
                            if (R.string.online_payment_available == characteristic.getId() && !vendor.hasOnlinePayment()) {
                                isMatch = false;
                            }
                            if (R.string.accept_vouchers == characteristic.getId() && !vendor.isVoucherEnabled()) {
                                isMatch = false;
                            }
                            if (R.string.express_delivery == characteristic.getId() && (vendor.getMetadata() == null || !vendor.getMetadata().expressDeliveryAvailable)) {
                                isMatch = false;
                            }

                            // Membership uses List.contains, so FoodCharacteristic equality
                            // decides the match.
                            if (characteristic.getName() != null && (vendor.foodCharacteristics == null || !vendor.foodCharacteristics.contains(characteristic))) {
                                isMatch = false;
                            }
                        }
                    }
                    return isMatch;
                }

                private boolean matchesDeal(Vendor vendor, String dealFilter) {
                    // Any non-null deal keeps only vendors with discounts; the deal text itself is
                    // not compared.
                    return dealFilter == null || vendor.hasDiscounts();
                }

                // Any one listed budget level is enough; a null or empty list keeps every vendor.
                // Example: budgets [1, 2] keep a vendor whose budget is 2.
                private boolean matchesBudgetFilters(Vendor vendor, ArrayList<Integer> budgetFilters) {
                    boolean isMatch = true;
                    if (budgetFilters != null && !budgetFilters.isEmpty()) {
                        isMatch = false;
                        for (Integer budget : budgetFilters) {
                            if (vendor.getBudget() == budget) {
                                isMatch = true;
                                break;
                            }
                        }
                    }
                    return isMatch;
                }

                // Keeps vendors having at least one selected cuisine, compared by name ignoring
                // case; a vendor without cuisines fails whenever a cuisine is selected.
                private boolean matchesCuisineFilters(Vendor vendor, ArrayList<String> cuisineFilters) {
                    boolean isMatch = true;
                    if (cuisineFilters != null && cuisineFilters.size() > 0) {
                        isMatch = false;
                        for (String cuisine : cuisineFilters) {
                            if (vendor.cuisines != null) {
                                for (Cuisine vendorCuisine : vendor.cuisines) {
                                    if (cuisine.equalsIgnoreCase(vendorCuisine.getName())) {
                                        isMatch = true;
                                        break;
                                    }
                                }
                            }

                            // Stops at the first selected cuisine that matched.
                            if (isMatch) {
                                break;
                            }
                        }
                    }
                    return isMatch;
                }
            };
        }
        return vendorFilter;
    }

    /**
     * Posts a FiltersToggleHolder when asked. Only hiding rebinds the list here; showing the strip
     * appears at the next notify, such as the one setVendors makes after a filter pass.
     */
    public void setFiltersVisible(boolean filtersVisible, boolean sendNotification) {
        this.filtersVisible = filtersVisible;
        if (sendNotification) {
            EventBus.getDefault().post(new FiltersToggleHolder(filtersVisible));
        }
        if (!filtersVisible) {
            notifyDataSetChanged();
        }
    }

    /**
     * Reruns the Filter with the current search and restarts impression paging; trackedCount
     * resets at once while the new rows arrive when the Filter publishes.
     */
    public void setCuisineFilters(ArrayList<String> cuisineFilters) {
        this.cuisineFilters = cuisineFilters;
        getFilter().filter(searchQuery);
        trackedCount = 0;
    }

    /**
     * Sets the chain id criterion, then reruns the Filter and restarts impression paging like the
     * cuisine setter.
     */
    public void setSortOption(int sortOption) {
        this.sortOption = sortOption;
        getFilter().filter(searchQuery);
        trackedCount = 0;
    }

    /**
     * Reruns the Filter without resetting trackedCount, unlike the cuisine, sort and budget
     * setters.
     */
    public void setCharacteristicFilters(ArrayList<FoodCharacteristic> characteristicFilters) {
        this.characteristicFilters = characteristicFilters;
        getFilter().filter(searchQuery);
    }

    /**
     * Sorts the caller's list in place, so budgets appear in ascending order in both summaries.
     */
    public void setBudgetFilters(ArrayList<Integer> budgetFilters) {
        if (budgetFilters != null) {
            Collections.sort(budgetFilters);
        }
        this.budgetFilters = budgetFilters;
        getFilter().filter(searchQuery);
        trackedCount = 0;
    }

    /**
     * Reruns the Filter without resetting trackedCount.
     */
    public void setDealFilter(String dealFilter) {
        this.dealFilter = dealFilter;
        getFilter().filter(searchQuery);
    }

    /**
     * Builds the strip text and refills filterLabels with the groups that have entries, in the
     * order Cuisines, Quick filters, Deals, Budget, and filterValues with each entry. The sort
     * label leads unless the sort is by relevance.
     */
    private StringBuilder buildFilterSummary() {
        filterLabels = new ArrayList<>(1);
        filterValues = new ArrayList<>(1);
        StringBuilder filtersSummary = new StringBuilder();
        String sort = FoodpandaApplication.getVolleyManager(false).getSortLabel();
        boolean hasLabel = false;

        if (FoodpandaApplication.getVolleyManager(false).getSortOption() != R.string.relevance) {
            filtersSummary.append(sort).append(", ");
        }

        if (cuisineFilters != null) {
            for (String cuisine : cuisineFilters) {
                filtersSummary.append(cuisine).append(", ");
                filterValues.add(cuisine);
                hasLabel = true;
            }
        }

        if (hasLabel) {
            filterLabels.add("Cuisines");
            hasLabel = false;
        }

        if (characteristicFilters != null) {
            for (FoodCharacteristic characteristicFilter : characteristicFilters) {
                if (characteristicFilter != null) {
                    String characteristic = characteristicFilter.getName();
                    // Unnamed characteristics take display text from a string resource for three
                    // known ids, and their recorded value is the id number.
                    if (characteristic == null) {
                        switch (characteristicFilter.getId()) {
                            case R.string.has_discount:
                                characteristic = FoodpandaApplication.instance.getString(
                                        R.string.has_discount);
                                break;
                            case R.string.express_delivery:
                                characteristic = FoodpandaApplication.instance.getString(
                                        R.string.express_delivery);
                                break;
                            case R.string.online_payment_available:
                                characteristic = FoodpandaApplication.instance.getString(
                                        R.string.online_payment);
                                break;
                        }
                        filtersSummary.append(characteristic).append(", ");
                        filterValues.add(Integer.toString(characteristicFilter.getId()));
                        hasLabel = true;
                    } else {
                        filtersSummary.append(characteristic).append(", ");
                        filterValues.add(characteristic);
                        hasLabel = true;
                    }
                }
            }
        }

        if (hasLabel) {
            filterLabels.add("Quick filters");
            hasLabel = false;
        }
        if (dealFilter != null) {
            filtersSummary.append(dealFilter).append(", ");
            filterValues.add(dealFilter);
            hasLabel = true;
        }
        if (hasLabel) {
            filterLabels.add("Deals");
            hasLabel = false;
        }
        if (budgetFilters != null && !budgetFilters.isEmpty()) {
            // Budget levels become repeated currency symbols: with symbol S, budgets [1, 3] add
            // "Budget S, SSS, ", and filterValues gets one S per repeat, four here.
            filtersSummary.append("Budget").append(" ");
            String currencySymbol = FoodpandaApplication
                    .getAnalyticsHelper()
                    .getCountryData()
                    .getApiConfiguration()
                    .getBudgetSymbol();
            for (Integer budget : budgetFilters) {
                for (int i = 0; i < budget; i++) {
                    filtersSummary.append(currencySymbol);
                    filterValues.add(currencySymbol);
                    hasLabel = true;
                }
                filtersSummary.append(", ");
            }
        }

        if (hasLabel) {
            filterLabels.add("Budget");
        }

        // Every entry ends in ", ", so deleting the character two from the end removes the last
        // comma and keeps the trailing space: "Pizza, " becomes "Pizza ".
        int length = filtersSummary.length();
        if (length > 0) {
            filtersSummary.delete(length - 2, length - 1);
        }
        return filtersSummary;
    }

    /**
     * Same text as buildFilterSummary without the "Budget" prefix and without touching the label
     * and value lists; trackListView sends it as analytics data.
     */
    private StringBuilder buildFilterText() {
        StringBuilder filtersSummary = new StringBuilder();
        String sort = FoodpandaApplication.getVolleyManager(false).getSortLabel();

        if (FoodpandaApplication.getVolleyManager(false).getSortOption() != R.string.relevance) {
            filtersSummary.append(sort).append(", ");
        }

        if (cuisineFilters != null) {
            for (String cuisine : cuisineFilters) {
                filtersSummary.append(cuisine).append(", ");
            }
        }

        if (characteristicFilters != null) {
            for (FoodCharacteristic characteristicFilter : characteristicFilters) {
                if (characteristicFilter != null) {
                    String characteristic = characteristicFilter.getName();
                    if (characteristic == null) {
                        switch (characteristicFilter.getId()) {
                            case R.string.has_discount:
                                characteristic = FoodpandaApplication.instance.getString(
                                        R.string.has_discount);
                                break;
                            case R.string.express_delivery:
                                characteristic = FoodpandaApplication.instance.getString(
                                        R.string.express_delivery);
                                break;
                            case R.string.online_payment_available:
                                characteristic = FoodpandaApplication.instance.getString(
                                        R.string.online_payment);
                                break;
                        }
                        filtersSummary.append(characteristic).append(", ");
                    } else {
                        filtersSummary.append(characteristic).append(", ");
                    }
                }
            }
        }

        if (dealFilter != null) {
            filtersSummary.append(dealFilter).append(", ");
        }
        if (budgetFilters != null && !budgetFilters.isEmpty()) {
            String currencySymbol = FoodpandaApplication
                    .getAnalyticsHelper()
                    .getCountryData()
                    .getApiConfiguration()
                    .getBudgetSymbol();
            for (Integer budget : budgetFilters) {
                for (int i = 0; i < budget; i++) {
                    filtersSummary.append(currencySymbol);
                }
                filtersSummary.append(", ");
            }
        }

        // Leaves one trailing space, which trackListView removes with trim before sending.
        int length = filtersSummary.length();
        if (length > 0) {
            filtersSummary.delete(length - 2, length - 1);
        }
        return filtersSummary;
    }

    /**
     * Row showing one event text.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.event)
        TextView event;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class OpenVendorsHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.openVendorsHeader)
        TextView openVendorsHeader;

        OpenVendorsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ClosedVendorsHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.closedRestaurantsHeader)
        AppCompatTextView closedRestaurantsHeader;

        public ClosedVendorsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyVendorsListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.emptyVendorListView)
        View emptyVendorsListView;

        public EmptyVendorsListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Order-again row: a header, a View All link hidden at creation and a nested list whose
     * adapter is set once in onCreateViewHolder.
     */
    static class PastVendorsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.categoryNameView)
        AppCompatTextView pastVendorsHeader;
        @BindView(R.id.viewAllView)
        View viewAllView;

        @BindView(R.id.contentRecyclerView)
        RecyclerView vendorsReyclerView;

        public PastVendorsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Filters strip row; clicks reach the list callback through the view tag set in
     * onBindViewHolder.
     */
    static class FiltersStripViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filtersApplied)
        AppCompatTextView filtersApplied;
        @BindView(R.id.filtersStrip)
        View filtersStrip;
        @BindView(R.id.clearFiltersButton)
        AppCompatTextView clearFiltersButton;

        FiltersStripViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing until onBindViewHolder has tagged the strip with a callback.
         */
        @OnClick(R.id.filtersStrip)
        public void onFiltersStripClick(View view) {
            Context context = view.getContext();
            Object tag = view.getTag();
            if (context != null && tag != null) {
                ListChangeCallback listChangeCallback = (ListChangeCallback) tag;
                listChangeCallback.onListChanged();
            }
        }

        /**
         * Hides the strip at once and asks the filter manager to apply an all-null filter set.
         */
        @OnClick(R.id.clearFiltersButton)
        public void onClearFiltersClick(View view) {
            filtersStrip.setVisibility(View.GONE);
            VendorFilter volleyManager = FoodpandaApplication.getVolleyManager(false);
            volleyManager.applyFilters(null, null, null, null, null, null, null, true, false);
        }
    }

    /**
     * Shared card fields for plain and chained vendor rows; the constructor does not bind, so each
     * subclass calls ButterKnife.bind, which also fills these inherited fields.
     */
    public static class BaseVendorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vendorIcon)
        public AppCompatImageView vendorIcon;

        @BindView(R.id.newVendorSymbol)
        public TextView newVendorSymbol;

        @BindView(R.id.reviews)
        public TextView reviews;

        @BindView(R.id.rating)
        public TextView rating;

        @BindView(R.id.shortInfo)
        public TextView shortInfo;

        @BindView(R.id.discountText)
        public TextView discountText;

        @BindView(R.id.expressDelivery)
        public ImageView expressDelivery;

        @BindView(R.id.cuisines)
        public TextView cuisines;

        @BindView(R.id.advertisement)
        public TextView advertisement;

        /**
         * The minimum order label is bound to the discountInfo view.
         */
        @BindView(R.id.discountInfo)
        public TextView minOrderAmount;

        @BindView(R.id.vendorName)
        public TextView vendorName;

        public BaseVendorViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class VendorViewHolder extends BaseVendorViewHolder {

        /**
         * Products used to pick the saved search snippet; set through setSearchProducts.
         */
        public ArrayList<SearchVendorProduct> searchProducts;

        public VendorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void setSearchProducts(ArrayList<SearchVendorProduct> searchProducts) {
            this.searchProducts = searchProducts;
        }

        /**
         * Sends click analytics first, then, for search results, saves either the matching snippet
         * or the raw query as a recent search. Integration-enabled vendors are passed to an
         * EventBus subscriber; others open VendorProductsActivity.
         */
        @OnClick(R.id.vendorItem)
        public void onVendorClicked(View view) {
            Vendor vendor = VendorListAdapter.trackVendorClick(view);
            int routeId = (int) view.getTag(R.id.routeId);
            String searchText = (String) view.getTag(R.id.search_text);
            int shopPosition = (int) view.getTag(R.id.shop_position);
            FoodpandaActivity context;
            Intent intent;
            String dishMatches = (String) view.getTag(R.id.dish_matches);

            Boolean isVapiSearchResult = (Boolean) view.getTag(R.id.is_vapi_search);
            if (null != isVapiSearchResult && isVapiSearchResult && !TextUtils.isEmpty
                    (searchText)) {
                String matchingSnippet = SearchHighlighter.findMatchingSnippet(vendor,
                        searchText, searchProducts);
                if (TextUtils.isEmpty(matchingSnippet)) {
                    CommonUtils.saveRecentSearch(searchText);
                } else {
                    CommonUtils.saveRecentSearch(matchingSnippet);
                }

                // Reports a one-based result position.
                FabricLogger.trackSearchResult(
                        "restaurant",
                        FoodpandaApplication.exploreListing.getSearchId(),
                        null,
                        vendor,
                        getAdapterPosition() + 1,
                        vendor.id,
                        searchText
                );
            }

            String screen;
            // Screen names follow the same route numbers as trackVendorClick; rows from this
            // adapter carry route 2.
            if (1 == routeId) {
                screen = "Recommended Screen";
            } else if (4 == routeId) {
                screen = "View All Screen";
            } else if (3 == routeId) {
                screen = "Search Screen";
            } else if (71 != routeId && 70 != routeId) {
                screen = "All Restaurants Screen";
            } else {
                screen = "Chain vendor List | VLP";
            }

            if (vendor.isIntegrationEnabled()) {
                LabeledFlagHolder importedEvent = new LabeledFlagHolder(vendor.id,
                        vendor.isIntegrationOnly(), screen);
                EventBus.getDefault().post(importedEvent);
            }else{
                if (TextUtils.isEmpty(searchText)) {
                    FabricLogger.logVendorClick(shopPosition,
                            vendor,
                            screen,
                            (String) view.getTag(R.id.collectionId));
                } else {
                    FabricLogger.logVendorSearchClick(shopPosition,
                            vendor,
                            screen,
                            searchText,
                            screen, dishMatches);
                }


                // The card's context must be the base activity class cast here, which starts the
                // screen and overrides its transition.
                context = (FoodpandaActivity) view.getContext();
                intent = new Intent(context, VendorProductsActivity.class);
                if (!TextUtils.isEmpty(searchText)) {
                    intent.putExtra("is_from_search", true);
                }
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                // The vendor travels through LargeDataExchanger rather than the intent extras.
                LargeDataExchanger.getInstance().setFirstVendor(vendor);
                intent.putExtra("screen", screen);
                intent.putExtra("restaurant_rank", shopPosition);
                // CLEAR_TOP with SINGLE_TOP reuses a VendorProductsActivity already on the stack
                // instead of adding another.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }

        }
    }

    /**
     * Card for a vendor with chained outlets; clicks skip trackVendorClick and post the vendor and
     * its position on the EventBus instead of opening a screen.
     */
    public static class ChainedVendorViewHolder extends BaseVendorViewHolder {

        public ArrayList<SearchVendorProduct> searchProducts;

        @BindView(R.id.chainCount)
        public AppCompatTextView chainCount;

        protected void setSearchProducts(ArrayList<SearchVendorProduct> searchProducts) {
            this.searchProducts = searchProducts;
        }

        public ChainedVendorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.vendorItem)
        public void onVendorClicked(View view) {
            Vendor vendor = (Vendor) view.getTag();
            int shopPosition = (int) view.getTag(R.id.shop_position);
            String searchText = (String) view.getTag(R.id.search_text);

            Boolean isVapiSearchResult = (Boolean) view.getTag(R.id.is_vapi_search);
            if (null != isVapiSearchResult && isVapiSearchResult && !TextUtils.isEmpty
                    (searchText)) {
                String matchingSnippet = SearchHighlighter.findMatchingSnippet(vendor,
                        searchText, searchProducts);
                if (TextUtils.isEmpty(matchingSnippet)) {
                    CommonUtils.saveRecentSearch(searchText);
                } else {
                    CommonUtils.saveRecentSearch(matchingSnippet);
                }
            }
            // A subscriber receives the vendor together with its shop position.
            ChainVendorPositionHolder chainVendorPositionHolder = new ChainVendorPositionHolder();
            chainVendorPositionHolder.vendor = vendor;
            chainVendorPositionHolder.position = shopPosition;
            EventBus.getDefault().post(chainVendorPositionHolder);
        }
    }
}
