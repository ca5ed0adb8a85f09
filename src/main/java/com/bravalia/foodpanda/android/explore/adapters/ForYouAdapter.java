/*
 * Feeds the home explore RecyclerView one flat row sequence: a loading skeleton, or banner and
 * event rows, then recommended collections, then open, temporarily closed and closed vendors, each
 * group under a header row. getItemCount, getItemViewType, getCollection and getVendor derive
 * positions from the same counts, so they must change together. The inner VendorFilter groups
 * vendors off the main thread from the state loadFilterState stores, and its publishResults
 * redraws. onCreateViewHolder gives each nested list its adapter once, and onBindViewHolder
 * refills it through static bind helpers. Clicks open activities or post EventBus events; "view
 * all" clicks reach this adapter and read tags the bind helpers leave on the view.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.quickmeal.BannerAdapter;
import com.bravalia.foodpanda.android.banners.ClosedCollectionAdapter;
import com.bravalia.foodpanda.android.banners.FilteredClosedCollectionAdapter;
import com.bravalia.foodpanda.android.banners.promotion.BannerPromoActivity;
import com.bravalia.foodpanda.android.banners.promotion.WebViewActivity;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestBuilder;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.cravepass.CravePassHelper;
import com.bravalia.foodpanda.android.custom.views.CheckableLinearLayout;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.QuickMealFeature;
import com.bravalia.foodpanda.android.data.models.Theme;
import com.bravalia.foodpanda.android.data.models.VlpVendors;
import com.bravalia.foodpanda.android.data.models.banners.ActionMetadata;
import com.bravalia.foodpanda.android.data.models.banners.Banner2;
import com.bravalia.foodpanda.android.data.models.segments.UserSegmentStatus;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealUnavailableBanner;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.explore.activities.ViewAllVendorsActivity;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.locator.activities.AddressSearchActivity;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.navigation.fragments.RestaurantsFragment;
import com.bravalia.foodpanda.android.quickmeal.QuickMealListActivity;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.PlaceholderLoader;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.uiUtils.image.glide.ImageTransformation;
import com.bravalia.foodpanda.android.uiUtils.views.drawables.GradientBuilder;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.ExtraBucketHolder;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.ListUtils;
import com.bravalia.foodpanda.android.util.VendorListUtils;
import com.bravalia.foodpanda.android.holders.LabeledFlagHolder;
import com.bravalia.foodpanda.android.util.events.OpenFiltersEvent;
import com.bravalia.foodpanda.android.holders.TriFlagHolder;
import com.bravalia.foodpanda.android.util.events.ChainVendorHolder;
import com.bravalia.foodpanda.android.util.holders.VendorsFilteredEvent;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.viewpagerindicator.CirclePageIndicator;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter is also the click listener for every "view all" view it creates, so onClick must
 * handle tags from any collection row type; row data comes from listingResponse and
 * filteredVendors, both of which are reassigned as a whole rather than edited in place.
 */
public class ForYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * A collection with more items than this always shows its "view all" link
     */
    private final static int MAX_PRODUCTS_IN_COLLECTIONS = 8;
    /**
     * Glide builder that decodes into PictureDrawable and reports through an ImageTransformation
     * listener; bindQuickMealCollection and bindMealsNotAvailable use it for the theme icon URLs.
     */
    private final GlideRequestBuilder<PictureDrawable> svgRequestBuilder;
    /**
     * Glide manager tied to the fragment's lifecycle; every nested adapter created in
     * onCreateViewHolder receives this same instance, and vendor cards load logos through it
     * unless image loading is off.
     */
    private final GlideRequestManager requestManager;
    /**
     * Snapshot of the application's static exploreListing, replaced only by refreshListing;
     * several bind paths and getItemViewType read the static field directly instead of this copy.
     */
    private ExploreListingResponse listingResponse;
    // image loading
    private CenterCrop bitmapTransform;
    /**
     * These image helpers are built in onAttachedToRecyclerView and set to null in
     * onDetachedFromRecyclerView; bindVendorCard receives them as arguments, so vendor rows bound
     * outside that window get null transforms and a null placeholder.
     */
    private RoundedCornersTransformation roundedCornersTransform;
    private PlaceholderLoader imageTransform;
    private Drawable placeholderDrawable;
    /**
     * Logo size in pixels from the logo_width dimension, passed twice into the vendor.logo pattern
     * so width and height requested are equal.
     */
    private int logoWidth;
    /**
     * Read once per attach from the analytics helper; when false, vendor rows get a null request
     * manager and show only the placeholder drawable.
     */
    private boolean imageLoadingEnabled;
    /**
     * While true, getCollectionCount returns 0 so collections disappear, type 107 rows are created
     * as the empty-list holder, and collectVendors drops vendors flagged test.
     */
    private boolean filtersActive;
    /**
     * Single Filter instance reused for every regrouping; filter(null) runs its performFiltering
     * off the main thread and its publishResults on the main thread.
     */
    private VendorFilter vendorFilter = new VendorFilter();
    /**
     * Result of the latest grouping, null until the first publishResults; every count and
     * has-check treats a null holder or a null list as empty.
     */
    private VendorGroups filteredVendors;
    /**
     * These three selections are copied in loadFilterState and read by collectVendors on the
     * filter's worker thread.
     */
    private ArrayList<FoodCharacteristic> selectedCharacteristics;
    private ArrayList<String> selectedCuisines;
    private ArrayList<Integer> selectedIds;
    /**
     * Starts true, so until setLoading(false) the list is one type 100 skeleton row whatever the
     * listing holds.
     */
    private boolean isLoading = true;
    /**
     * Holds the quantity argument of loadFilterState; collectVendors passes it to matchesQuantity
     * for each vendor.
     */
    private int sortOrder;
    /**
     * Set by refreshListing from showCategoryView; when true row 0 gets type 109 instead of the
     * banner carousel type 108.
     */
    private boolean isPromoBanner = false;
    /**
     * Set through setDishFilters; type 13 holders capture it when created, and bindFilterLayout
     * reads its three buckets without a null check, so it must be set before a type 13 row shows
     * its filter bar.
     */
    private ExtraBucketHolder dishFilters;
    /**
     * Passed to matchesDeal for every vendor in collectVendors.
     */
    private String searchQuery;
    /**
     * Owning fragment: scopes Glide, supplies the activity for the change-location button, and is
     * handed to the banner pager and filtered collection adapters.
     */
    private RestaurantsFragment restaurantsFragment;

    /**
     * Takes the listing snapshot and both Glide builders at once, but the image transforms and
     * placeholder stay null until the adapter is attached to a RecyclerView.
     */
    public ForYouAdapter(RestaurantsFragment fragment) {
        restaurantsFragment = fragment;
        requestManager = GlideHelper.getRequestManager(restaurantsFragment);
        listingResponse = FoodpandaApplication.exploreListing;
        // A second manager from the same fragment is switched to PictureDrawable output, kept
        // apart from requestManager, which loads ordinary Drawables.
        svgRequestBuilder = GlideHelper.getRequestManager(fragment).as(PictureDrawable.class)
                .listener(new ImageTransformation());
    }

    /**
     * RecyclerView calls this when the adapter is set, before it lays out rows, so the helpers
     * built here from the recycler's context exist before the first vendor card binds.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        int smallRadius = context.getResources().getDimensionPixelSize(R.dimen.smallRadius);
        bitmapTransform = new CenterCrop();
        // Corners use the smallRadius dimension in pixels; this one instance is shared by every
        // vendor logo request.
        roundedCornersTransform = new RoundedCornersTransformation(smallRadius, 0);
        // PlaceholderLoader is the extra transform bindVendorCard adds to logos of closed or test
        // vendors.
        imageTransform = new PlaceholderLoader(context);
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.shape_vendor_placeholder);
        logoWidth = context.getResources().getDimensionPixelSize(R.dimen.logo_width);
        // Decided once per attach; a change to the download setting takes effect only after the
        // adapter is detached and attached again.
        imageLoadingEnabled = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    /**
     * Drops the context-bound drawable and transforms so the adapter holds no reference to the old
     * screen's resources once the RecyclerView releases it.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        bitmapTransform = null;
        roundedCornersTransform = null;
        imageTransform = null;
        placeholderDrawable = null;
    }

    /**
     * Maps each view type from getItemViewType to a holder; rows with an inner list get that
     * list's adapter here, once per holder, and later binds only refill it, so a holder reused for
     * another collection keeps the same inner adapter object.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Logs every holder creation with its type under the ForYouAdapter tag.
        Log.d("ForYouAdapter", "onCreateViewHolder getting viewType : " + viewType);
        switch (viewType) {

            case 1:
                // banners pager
                viewHolder = new BannerPagerViewHolder(UiHelper.inflateView(parent, R.layout.item_banners_view_pager),
                        new BannerPagerAdapter(requestManager, restaurantsFragment));
                break;

            case 2:
                // order again
                GenericCollectionHeaderViewHolder orderAgainHeaderViewHolder = new GenericCollectionHeaderViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_collection_layout));
                viewHolder = orderAgainHeaderViewHolder;
                RecyclerView orderAgainRecyclerView = orderAgainHeaderViewHolder.vendorReyclerView;
                ExploreOrderAgainAdapter orderAgainAdapter = new ExploreOrderAgainAdapter(requestManager);
                orderAgainRecyclerView.setAdapter(orderAgainAdapter);
                orderAgainRecyclerView.setNestedScrollingEnabled(false);
                // The view-all click lands in this adapter's onClick, which reads the collection,
                // position and swimlane-list tags that bindOrderAgainCollection sets on this view.
                orderAgainHeaderViewHolder.viewAllView.setOnClickListener(this);
                break;

            case 3:
                // categories
                GenericCollectionHeaderViewHolder categoryHeaderViewHolder = new GenericCollectionHeaderViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_collection_layout));
                viewHolder = categoryHeaderViewHolder;
                RecyclerView categoryRecyclerView = categoryHeaderViewHolder.vendorReyclerView;
                // Category rows reuse ViewAllVendorsRecyclerAdapter; bindCategoryCollection casts
                // the inner adapter back to this class, so the two must stay in step.
                ViewAllVendorsRecyclerAdapter categoryAdapter = new ViewAllVendorsRecyclerAdapter(requestManager);
                categoryRecyclerView.setAdapter(categoryAdapter);
                categoryRecyclerView.setNestedScrollingEnabled(false);
                categoryHeaderViewHolder.viewAllView.setOnClickListener(this);
                break;

            case 4:
                // cuisines
                GenericCollectionHeaderViewHolder newCategoryHeaderViewHolder = new GenericCollectionHeaderViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_collection_layout));
                viewHolder = newCategoryHeaderViewHolder;
                RecyclerView cuisinesRecyclerView = newCategoryHeaderViewHolder.vendorReyclerView;
                // Cuisine rows get their own adapter class; bindCuisinesCollection checks it for
                // null before calling updateData.
                CuisinesAdapter cuisinesAdapter = new CuisinesAdapter(requestManager);
                cuisinesRecyclerView.setAdapter(cuisinesAdapter);
                cuisinesRecyclerView.setNestedScrollingEnabled(false);
                newCategoryHeaderViewHolder.viewAllView.setOnClickListener(this);
                break;

            case 5: {
                // quick meals
                QuickMealCollectionViewHolder quickMealCollectionViewHolder = new QuickMealCollectionViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_qm_collection_layout));
                viewHolder = quickMealCollectionViewHolder;
                RecyclerView quickMealRecyclerView = quickMealCollectionViewHolder.quickMealRecyclerView;
                // Quick meal rows have no view-all link; the scroll listener added in the holder
                // constructor logs impressions instead.
                QuickMealAdapter qmAdapter = new QuickMealAdapter(requestManager);
                quickMealRecyclerView.setAdapter(qmAdapter);
                quickMealRecyclerView.setNestedScrollingEnabled(false);
                break;
            }

            case 6:
                // quick meals unavailable banner
                viewHolder = new MealsNotAvailableBannerViewHolder(UiHelper.inflateView(parent, R.layout
                        .item_meal_not_available));
                break;

            case 7:
                // crave party hero banner
                viewHolder = new HeroBannerViewHolder(UiHelper.inflateView(parent, R.layout.item_cparty_hero));
                break;

            case 8: {
                // crave party collection
                CpVendorCollectionViewHolder cpVendorCollectionViewHolder = new CpVendorCollectionViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_cparty_generic));
                viewHolder = cpVendorCollectionViewHolder;
                RecyclerView cpPartyRecycView = cpVendorCollectionViewHolder.recycViewCraveParty;
                // Type 8 lists keep a fixed minimum height from cm_recyclerview_height, while type
                // 10, which inflates the same layout, resets it to zero.
                cpPartyRecycView.setMinimumHeight(parent.getContext().getResources().getDimensionPixelSize(R.dimen
                        .cm_recyclerview_height));
                // Type 8 rows fill the shared layout's list with a QuickMealAdapter, and
                // bindCravePartyCollection casts back to that class.
                QuickMealAdapter cpAdapter = new QuickMealAdapter(requestManager);
                cpPartyRecycView.setAdapter(cpAdapter);
                cpPartyRecycView.setNestedScrollingEnabled(false);
                break;
            }

            case 9:
                // crave party separator
                viewHolder = new SeperatorViewHolder(UiHelper.inflateView(parent, R.layout.item_cparty_separator));
                break;

            case 10: {
                // crave party vendor collection
                CpVendorCollectionViewHolder cpVendorCollectionViewHolder = new CpVendorCollectionViewHolder(
                        UiHelper.inflateView(parent, R.layout.item_cparty_generic));
                viewHolder = cpVendorCollectionViewHolder;
                // Types 8 and 10 share item_cparty_generic, so type 10 undoes the minimum height
                // and lets the list wrap its content.
                cpVendorCollectionViewHolder.recycViewCraveParty.setMinimumHeight(0);
                cpVendorCollectionViewHolder.recycViewCraveParty.getLayoutParams().height = ViewGroup.LayoutParams
                        .WRAP_CONTENT;
                RecyclerView vendorCollectionRecycView = cpVendorCollectionViewHolder.recycViewCraveParty;
                CravePartyCollectionAdapter cpVendorCollectionAdapter = new CravePartyCollectionAdapter
                        (requestManager, cpVendorCollectionViewHolder.viewAllCrave);
                vendorCollectionRecycView.setAdapter(cpVendorCollectionAdapter);
                // viewAllCrave clicks come to onClick with the tags set in bindCravePartyVendors.
                cpVendorCollectionViewHolder.viewAllCrave.setOnClickListener(this);
                vendorCollectionRecycView.setNestedScrollingEnabled(false);
                break;
            }

            case 11:
                // crave pass intro
                viewHolder = new CravePassHeaderCollectionViewHolder(UiHelper.inflateView(parent, R.layout
                        .item_cparty_pass_intro));
                break;

            case 12: {
                // nested collection
                ClosedCollectionViewHolder holder = new ClosedCollectionViewHolder(
                        UiHelper.inflateView(parent, R.layout.list_closedcollection));
                viewHolder = holder;
                // Two rows laid out horizontally: items fill the grid column by column, two per
                // column, and the grid scrolls sideways.
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                        .HORIZONTAL);
                // Lets the manager move items between the two spans to close gaps left when item
                // sizes differ.
                manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.closedCollectionRecycler.setLayoutManager(manager);
                RecyclerView closedCollection = holder.closedCollectionRecycler;
                ClosedCollectionAdapter closedCollectionAdapter = new ClosedCollectionAdapter(requestManager);
                closedCollection.setAdapter(closedCollectionAdapter);
                closedCollection.setNestedScrollingEnabled(false);
                break;
            }
            case 13: {
                // quick meals nested collection with dish filters
                ClosedCollectionViewHolder holder = new ClosedCollectionViewHolder(
                        UiHelper.inflateView(parent, R.layout.list_closedcollection2));
                // The dish filter holder is captured once here; a later setDishFilters call
                // reaches only holders created afterwards, and a null field gives this adapter a
                // fresh ExtraBucketHolder.
                FilteredClosedCollectionAdapter filterClosedCollectionAdapter = new FilteredClosedCollectionAdapter
                        (requestManager, dishFilters == null ?
                                        new ExtraBucketHolder() :
                                        dishFilters,
                                restaurantsFragment);
                holder.closedCollectionRecycler.setAdapter(filterClosedCollectionAdapter);
                viewHolder = holder;
                break;
            }

            case 100:
                // loading skeleton
                viewHolder = new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_restaurant_skeleton));
                break;

            case 101:
                // events
                viewHolder = new EventViewHolder(UiHelper.inflateView(parent, R.layout.item_event));
                break;

            // Header above the open vendors, with the filter button and a marker shown while
            // filters are active.
            case 102:
                viewHolder = new OpenVendorsHeaderViewHolder(UiHelper.inflateView(parent, R.layout
                        .item_open_vendors_header));
                break;

            // Plain vendor card; getVendorViewType picks it unless the vendor has chained outlets
            // and integration disabled.
            case 103:
                viewHolder = new VendorViewHolder(UiHelper.inflateView(parent, R.layout.item_vendor));
                break;

            // Card for a vendor grouped with its chained outlets; its click posts a
            // ChainVendorHolder instead of opening the vendor.
            case 104:
                viewHolder = new ChainedVendorViewHolder(UiHelper.inflateView(parent, R.layout.item_chained_vendors));
                break;

            case 105:
                // closed vendors header
                viewHolder = new ClosedVendorsHeaderViewHolder(UiHelper.inflateView(parent, R.layout
                        .item_closed_vendors_header));
                break;
            // Same holder class and layout as 105; onBindViewHolder tells them apart by the group
            // key it looks up.
            case 106:
                // temporarily closed vendors header
                viewHolder = new ClosedVendorsHeaderViewHolder(UiHelper.inflateView(parent, R.layout
                        .item_closed_vendors_header));
                break;

            // The class is picked from filtersActive at creation, and RecyclerView may later
            // rebind the cached holder after the flag changed, which is why the type 107 bind
            // checks instanceof before casting.
            case 107:
                // empty list or no service area
                viewHolder = filtersActive ?
                        new EmptyVendorsListViewHolder(UiHelper.inflateView(parent, R.layout.item_empty_vendors_list)) :
                        new NoServiceAreaViewHolder(UiHelper.inflateView(parent, R.layout.item_home_empty_state));
                break;
            // Horizontal banner carousel; bindNewBanner attaches its snap helper on the first
            // bind.
            case 108: {
                // banner carousel
                NewBannerViewHolder bannerViewHolder = new NewBannerViewHolder(UiHelper.inflateView(parent, R.layout
                        .list_banner));
                viewHolder = bannerViewHolder;
                RecyclerView recyclerView = bannerViewHolder.bannerRecycler;
                BannerAdapter bannerAdapter = new BannerAdapter(requestManager);
                recyclerView.setAdapter(bannerAdapter);
                recyclerView.setNestedScrollingEnabled(false);
                break;
            }
            // Any other type, including 109 from getItemViewType, gets an empty no_item row that
            // onBindViewHolder leaves untouched.
            default:
                // unspecified
                viewHolder = new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.no_item));
                break;
        }
        return viewHolder;
    }

    /**
     * Starts the banner timer and the skeleton shimmer only while the row is on screen;
     * onViewDetachedFromWindow stops both, so each start is paired with a stop.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        switch (holder.getItemViewType()) {
            case 1:
                ((BannerPagerViewHolder) holder).startAutoScroll();
                break;
            case 100:
                // starts the shimmer of the loading skeleton
                ShimmerLayout layout = (ShimmerLayout) holder.itemView;
                layout.startShimmerAnimation();
                break;
        }
    }


    /**
     * Dispatches on the holder's view type. Vendor rows look up their vendor with
     * getVendor(position) and collection rows their collection with getCollection(position), so
     * both rely on the same position layout as getItemViewType.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 102:
                OpenVendorsHeaderViewHolder headerViewHolder = (OpenVendorsHeaderViewHolder) holder;

                // The marker follows filtersActive as of this bind, so a change of the flag needs
                // a redraw to show.
                headerViewHolder.filterUsed.setVisibility(filtersActive ? View.VISIBLE : View.GONE);
                // The header's area name is the title of the first allVendorIds group, or an empty
                // string when the static listing or its group list is null or empty.
                String areaName = "";
                if (FoodpandaApplication.exploreListing != null &&
                        FoodpandaApplication.exploreListing.allVendorIds != null &&
                        !FoodpandaApplication.exploreListing.allVendorIds.isEmpty()) {
                    VlpVendors vendors = FoodpandaApplication.exploreListing.allVendorIds.get(0);
                    if (vendors != null) {
                        areaName = vendors.getTitle();
                    }
                }
                // Fills delivery_option_available with the open vendor count as text and the area
                // name, for example "12" and the first group's title when twelve vendors are open.
                headerViewHolder.openVendorsHeader.setText(
                        FoodpandaApplication.instance.getString(R.string.delivery_option_available, Integer.toString
                                (getOpenVendorCount()), areaName));
                break;

            case 103:
                VendorViewHolder vendorViewHolder = (VendorViewHolder) holder;
                Vendor vendor = getVendor(position);
                // These tags feed VendorViewHolder.onVendorClicked: routeId 2 matches none of 1,
                // 3, 4, 70 or 71 there, so the click is reported as All Restaurants Screen, and
                // shop_position becomes the restaurant_rank extra, counted over the whole list
                // including header and collection rows.
                vendorViewHolder.itemView.setTag(vendor);
                vendorViewHolder.itemView.setTag(R.id.routeId, 2);
                vendorViewHolder.itemView.setTag(R.id.shop_position, position);
                vendorViewHolder.itemView.setTag(R.id.swimlane_position, "na");
                // Plain cards show the vendor's own name; chained cards may show the chain name
                // instead.
                vendorViewHolder.vendorName.setText(vendor.name);
                // A null request manager when image loading is off makes bindVendorCard show the
                // placeholder and skip Glide.
                bindVendorCard(vendorViewHolder, vendor, logoWidth, placeholderDrawable, bitmapTransform,
                        imageLoadingEnabled ? requestManager : null,
                        roundedCornersTransform, imageTransform);
                break;

            case 104:
                ChainedVendorViewHolder chainedVendorViewHolder = (ChainedVendorViewHolder) holder;
                Vendor chainedVendor = getVendor(position);
                chainedVendorViewHolder.itemView.setTag(chainedVendor);
                chainedVendorViewHolder.itemView.setTag(R.id.routeId, 2);
                chainedVendorViewHolder.itemView.setTag(R.id.shop_position, position);
                chainedVendorViewHolder.itemView.setTag(R.id.swimlane_position, "na");
                // Chained cards also carry collectionTitle and swimlaneList tags, fixed to "na"
                // for this list.
                chainedVendorViewHolder.itemView.setTag(R.id.collectionTitle, "na");
                chainedVendorViewHolder.itemView.setTag(R.id.swimlaneList, "na");
                // The chain name wins when it is non-empty; otherwise the vendor's own name is
                // shown.
                chainedVendorViewHolder.vendorName.setText(!TextUtils.isEmpty(chainedVendor.chain.name)
                        ? chainedVendor.chain.name : chainedVendor.name);
                bindVendorCard(chainedVendorViewHolder, chainedVendor, logoWidth, placeholderDrawable, bitmapTransform,
                        imageLoadingEnabled ? requestManager : null,
                        roundedCornersTransform, imageTransform);
                if (chainedVendor.chainedVendors != null) {
                    // The outlet count includes the shown vendor: three chained outlets are shown
                    // as 4.
                    chainedVendorViewHolder.chainCount.setText(FoodpandaApplication.instance.getString(R.string
                            .outlets_near_you, chainedVendor.chainedVendors.size() + 1));
                }
                break;

            case 1: {
                BannerPagerViewHolder bannerPagerViewHolder = (BannerPagerViewHolder) holder;
                ExploreCollection collection = getCollection(position);
                // The pager's adapter was set once in the BannerPagerViewHolder constructor; each
                // bind only swaps its banners.
                BannerPagerAdapter adapter = (BannerPagerAdapter) bannerPagerViewHolder.viewPager.getAdapter();
                adapter.setBanners(collection.banners);
                break;
            }

            case 2:
                // This local is declared in the case 2 block and reused by the later cases of the
                // same switch, each of which assigns it before use.
                ExploreCollection collection = getCollection(position);
                bindOrderAgainCollection((GenericCollectionHeaderViewHolder) holder, listingResponse, collection,
                        position);
                break;

            case 3:
                collection = getCollection(position);
                bindCategoryCollection((GenericCollectionHeaderViewHolder) holder, listingResponse, collection,
                        position);
                break;

            case 4:
                collection = getCollection(position);
                bindCuisinesCollection(collection, (GenericCollectionHeaderViewHolder) holder, listingResponse,
                        position);
                break;

            case 5:
                collection = getCollection(position);
                bindQuickMealCollection((QuickMealCollectionViewHolder) holder, listingResponse, collection, position,
                        svgRequestBuilder);
                break;

            case 6:
                collection = getCollection(position);
                MealsNotAvailableBannerViewHolder noAvailableViewHolder = (MealsNotAvailableBannerViewHolder) holder;
                bindMealsNotAvailable(noAvailableViewHolder, collection, requestManager, svgRequestBuilder);
                break;

            case 7:
                collection = getCollection(position);
                HeroBannerViewHolder heroBannerViewHolder = (HeroBannerViewHolder) holder;
                bindHeroBanner(heroBannerViewHolder, collection, requestManager);
                break;

            case 8:
                collection = getCollection(position);
                CpVendorCollectionViewHolder cpVendorCollectionViewHolder = (CpVendorCollectionViewHolder) holder;
                bindCravePartyCollection(cpVendorCollectionViewHolder, listingResponse, collection, position);
                break;

            case 9:
                collection = getCollection(position);
                SeperatorViewHolder seperatorViewHolder = (SeperatorViewHolder) holder;
                // Type 9 collections must carry features; the divider image is loaded only when a
                // background image URL is set.
                if (collection.features.backgroundImage != null) {
                    requestManager.load
                            (CommonUtils.trimOrEmpty(collection.features.backgroundImage)).diskCacheStrategy
                            (DiskCacheStrategy.ALL).into(seperatorViewHolder.imgdivider);
                }
                break;

            case 10:
                collection = getCollection(position);
                CpVendorCollectionViewHolder cpVendorCollectionVendViewHolder = (CpVendorCollectionViewHolder)
                        holder;
                bindCravePartyVendors(position, collection, cpVendorCollectionVendViewHolder);
                break;

            case 11:
                collection = getCollection(position);
                CravePassHeaderCollectionViewHolder cravePassHeaderCollectionViewHolder =
                        (CravePassHeaderCollectionViewHolder) holder;
                bindCravePassHeader(cravePassHeaderCollectionViewHolder, listingResponse, collection);
                break;

            case 12:
                collection = getCollection(position);
                ClosedCollectionViewHolder closedCollectionViewHolder = (ClosedCollectionViewHolder) holder;
                bindClosedCollection(closedCollectionViewHolder, listingResponse, collection, position);
                break;
            case 13:
                collection = getCollection(position);
                ClosedCollectionViewHolder filteredClosedCollectionViewHolder = (ClosedCollectionViewHolder) holder;
                bindFilteredClosedCollection(filteredClosedCollectionViewHolder, listingResponse, collection,
                        position);
                break;

            case 101:
                ((EventViewHolder) holder).event.setText(getEventName(position));
                break;

            // Both closed headers scan the static listing's groups for their key, compared
            // ignoring case, and show the first match's title; with no match the header keeps the
            // text it already had.
            case 106:
                ClosedVendorsHeaderViewHolder headerClosedViewHolder = (ClosedVendorsHeaderViewHolder) holder;
                // allVendorIds is read from the static listing without a null check, so it must be
                // non-null whenever a type 106 row exists.
                int dataSize = FoodpandaApplication.exploreListing.allVendorIds.size();
                if (dataSize > 0) {
                    for (int i = 0; i < dataSize; i++) {
                        if (FoodpandaApplication.exploreListing.allVendorIds.get(i).getKey().equalsIgnoreCase
                                ("temporaryClosed")) {
                            headerClosedViewHolder.closedRestaurantsHeader.setText
                                    (FoodpandaApplication.exploreListing.allVendorIds.get(i).getTitle());
                            break;
                        }
                    }
                }
                break;

            // Same scan as the temporarily closed header, matching the "closed" key instead.
            case 105:
                ClosedVendorsHeaderViewHolder headerViewHolderClosedVendor = (ClosedVendorsHeaderViewHolder) holder;
                int closedDataSize = FoodpandaApplication.exploreListing.allVendorIds.size();
                if (closedDataSize > 0) {
                    for (int i = 0; i < closedDataSize; i++) {
                        if (FoodpandaApplication.exploreListing.allVendorIds.get(i).getKey().equalsIgnoreCase
                                ("closed")) {
                            headerViewHolderClosedVendor.closedRestaurantsHeader.setText
                                    (FoodpandaApplication.exploreListing.allVendorIds.get(i).getTitle());
                            break;
                        }
                    }
                }
                break;

            case 107:
                // when there is no address or delivery option is not available
                if (!filtersActive) {
                    // A holder created while filters were active is the empty-list class; with
                    // filters now off there is nothing to bind on it, so the case ends early.
                    if (!(holder instanceof NoServiceAreaViewHolder)) {
                        break;
                    }
                    NoServiceAreaViewHolder noServiceAreaViewHolder = (NoServiceAreaViewHolder) holder;
                    // Country data decides the message when the category view is off; if it is
                    // null the views are left as they are.
                    CountryLocalData localData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
                    // When the listing asks for the category view, the mvp_no_service panel
                    // replaces the generic empty-home panel.
                    if (listingResponse != null && listingResponse.showCategoryView) {
                        noServiceAreaViewHolder.mvpNoService.setVisibility(View.VISIBLE);
                        noServiceAreaViewHolder.emptyHome.setVisibility(View.GONE);
                    } else if (localData != null) {
                        Area area = localData.getResolvedArea();
                        // A resolved area is named in the no_service_area message, formatted with
                        // the area's name.
                        if (area != null) {
                            noServiceAreaViewHolder.mvpNoService.setVisibility(View.GONE);
                            noServiceAreaViewHolder.emptyHome.setVisibility(View.VISIBLE);
                            noServiceAreaViewHolder.noVendorsMsg.setText(noServiceAreaViewHolder.noVendorsMsg
                                    .getContext().getString(R.string.no_service_area, area.getName()));
                        } else {
                            // Without a resolved area the empty-home panel shows without a
                            // message, leaving the change-location button as the way on.
                            noServiceAreaViewHolder.emptyHome.setVisibility(View.VISIBLE);
                            noServiceAreaViewHolder.noVendorsMsg.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case 108:
                NewBannerViewHolder bannerViewHolder = (NewBannerViewHolder) holder;
                // The carousel reads banners from listingResponse and receives the row position,
                // which it passes on as position + 1.
                bindNewBanner(bannerViewHolder, listingResponse.getBanners(), position);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a quick meal row only when the collection has vendors; features, when present, must
     * have a non-null labels list. The inner QuickMealAdapter then gets the listing, the
     * collection and the row position.
     */
    private static void bindQuickMealCollection(QuickMealCollectionViewHolder holder,
                                                @NonNull ExploreListingResponse listingData,
                                                @NonNull ExploreCollection collection,
                                                int collectionPosition,
                                                GlideRequestBuilder<PictureDrawable> svgRequestBuilder) {
        if (collection.vendors != null) {
            if (collection.features != null) {
                // An empty or absent first label hides both label views; for labels ["Fast", ""]
                // the first shows "Fast" in the feature color and the next check hides the second.
                if (collection.features.labels.size() > 0 && !TextUtils.isEmpty(collection.features.labels.get(0))) {
                    holder.featureText1.setText(collection.features.labels.get(0));
                    holder.featureText1.setTextColor(collection.features.color);
                } else {
                    holder.featureText1.setVisibility(View.INVISIBLE);
                    holder.featureText2.setVisibility(View.INVISIBLE);
                }
                if (collection.features.labels.size() > 1 && !TextUtils.isEmpty(collection.features.labels.get(1))) {
                    holder.featureText2.setText(collection.features.labels.get(1));
                    holder.featureText2.setTextColor(collection.features.color);
                } else {
                    holder.featureText2.setVisibility(View.INVISIBLE);
                }
                if (holder.featureText2.getResources().getDisplayMetrics().density == DisplayMetrics.DENSITY_HIGH) {
                    holder.labelGuideline.setGuidelinePercent(0.5f);
                }
                // Theme decoration needs both theme and androidTheme; the icon URL is decoded as
                // SVG through svgRequestBuilder.
                if (collection.features.theme != null && collection.features.theme.androidTheme != null) {
                    if (collection.features.theme.androidTheme.iconUrl != null) {
                        svgRequestBuilder.load
                                (Uri.parse(collection.features.theme.androidTheme.iconUrl)).into(holder
                                .mBackgroundImage);
                    }
                    if (collection.features.theme.androidTheme.bgColors != null &&
                            collection.features.theme.androidTheme.bgColors.size() > 0) {
                        // A gradient built from the theme's color list, drawn right to left,
                        // replaces the gradient view's background.
                        GradientDrawable gradient = GradientBuilder.createGradient
                                (collection.features.theme.androidTheme.bgColors, GradientDrawable.Orientation
                                        .RIGHT_LEFT);
                        holder.viewBgGradient.setBackground(gradient);
                    }
                }
            }
            // The cast matches the QuickMealAdapter set on this list in onCreateViewHolder case 5.
            QuickMealAdapter quickMealAdapter = (QuickMealAdapter) holder.quickMealRecyclerView.getAdapter();
            quickMealAdapter.setCollectionData(listingData, collection, collectionPosition);
        }
    }

    /**
     * Fills a vendor card: cuisines, reviews, the short info line, express delivery, discount,
     * minimum order, ad or new badges, logo and rating. Public and static so any holder extending
     * BaseVendorViewHolder can be bound with caller-supplied image helpers; a null requestManager
     * skips Glide and shows defaultPlaceHolder.
     */
    @SuppressLint("CheckResult")
    public static void bindVendorCard(
            @NonNull BaseVendorViewHolder holder,
            @NonNull Vendor vendor,
            int logoWidth,
            Drawable defaultPlaceHolder,
            CenterCrop bitmapTransform,
            GlideRequestManager requestManager,
            RoundedCornersTransformation roundedCornersTransform,
            PlaceholderLoader transformation) {

        holder.cuisines.setText(vendor.getCuisinesString());
        // Review text: 0 gives no_ratings, 1 gives review_single, and any other count is formatted
        // into reviews_multiple in English locale, for example 23.
        int reviews = vendor.reviewCount;
        if (reviews == 0) {
            holder.reviews.setText(FoodpandaApplication.instance.getString(R.string.no_ratings));
        } else if (reviews == 1) {
            holder.reviews.setText(FoodpandaApplication.instance.getString(R.string.review_single));
        } else {
            String reviewsString = FoodpandaApplication.instance.getString(R.string.reviews_multiple);
            holder.reviews.setText(String.format(Locale.ENGLISH, reviewsString, reviews));
        }

        MetaData metadata = vendor.getMetadata();

        // bind short info
        float rating = (float) vendor.rating;
        // Short info line: a rated vendor with rating 4.26, delivery time 30 and budget 2 gives "
        // 4.3  •  30 min  •  ₹₹" with a star icon; an unrated one drops the rating part and the
        // icon.
        StringBuffer shortInfoStringBuf = new StringBuffer();

        if (rating > 0.0) {
            // %.1f rounds to one decimal, and the English locale keeps the dot separator whatever
            // the device language.
            shortInfoStringBuf.append(String.format(Locale.ENGLISH, "  %.1f  \u2022  %d min  \u2022  ", rating, vendor
                    .minimumDeliveryTime));
            holder.shortInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_rating_5, 0, 0, 0);
        } else {
            shortInfoStringBuf.append(String.format(Locale.ENGLISH, "%d min  \u2022  ", vendor.minimumDeliveryTime));
            holder.shortInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // One rupee sign per budget level; a budget of 0 leaves the line ending in the bullet and
        // its spaces.
        for (int i = 0; i < vendor.budget; i++) {
            shortInfoStringBuf.append("\u20B9");
        }

        holder.shortInfo.setText(shortInfoStringBuf.toString());

        // bind express delivery
        holder.expressDelivery.setVisibility(
                metadata != null && metadata.expressDeliveryAvailable && !vendor.test ? View.VISIBLE : View.GONE);

        // bind discount
        bindDiscount(holder, vendor);

        // bind minimum order
        bindMinOrder(holder, vendor);

        // adjust colors for 'closed' vendors
        boolean open = vendor.isOpen();

        // Promoted vendors show the advertisement badge; the new-vendor badge is bound only for
        // vendors that are not promoted.
        bindAdvertisement(holder, open, vendor.isPromoted);
        if (!vendor.isPromoted) {
            bindNewVendorSymbol(holder, open, vendor.isNew);
        }

        // bind logo
        float rate = (float) vendor.rating;
        if (requestManager != null) {
            // vendor.logo is used as a format pattern and receives logoWidth twice, so it must
            // hold two integer placeholders; the disk cache keeps both source and transformed
            // images.
            GlideRequestBuilder<Drawable> requestBuilder = requestManager.load(
                    String.format(Locale.ENGLISH, vendor.logo, logoWidth, logoWidth))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(defaultPlaceHolder);

            // Open, non-test vendors get center-crop and rounded corners; closed or test vendors
            // also get the PlaceholderLoader transform and their rating in closed colors.
            if (open && !vendor.test) {
                requestBuilder.transforms(bitmapTransform, roundedCornersTransform);
                // The rating is reformatted with one decimal before bindRating reads its first
                // character, so 0.96 becomes "1.0" and takes the 1 branch, while 0.94 becomes
                // "0.9" and shows as no rating.
                bindRating(holder, String.format(Locale.ENGLISH, "%.1f", rate), true);
            } else {
                requestBuilder.transforms(bitmapTransform, roundedCornersTransform, transformation);
                bindRating(holder, String.format(Locale.ENGLISH, "%.1f", rate), false);
            }
            // Glide loads into vendorIcon with the placeholder shown until the logo arrives.
            requestBuilder.into(holder.vendorIcon);
        } else {
            // Without Glide the placeholder stands in for the logo, and the open state comes from
            // isOpen alone, so test vendors are not greyed here.
            holder.vendorIcon.setImageDrawable(defaultPlaceHolder);
            bindRating(holder, String.format(Locale.ENGLISH, "%.1f", rate), vendor.isOpen());
        }
    }

    /**
     * Styles the rating text by its first character: 1, 2 and 3 get their own color and star, 4
     * and 5 share rating_4, and 0 shows the no_rating string instead of the number. Closed vendors
     * get blue_cloudy with the no-rating star in every digit branch, and any other leading
     * character keeps the text with that grey style.
     */
    public static void bindRating(BaseVendorViewHolder holder, String ratingText, boolean open) {
        // Empty or null text shows the no_rating string on the no-rating background shape.
        if (TextUtils.isEmpty(ratingText)) {
            holder.rating.setBackgroundResource(R.drawable.shape_no_rating_background);
            holder.rating.setText(R.string.no_rating);
        } else {
            switch (ratingText.charAt(0)) {
                // A leading 0, such as "0.9", is shown as no rating with the grey star whether the
                // vendor is open or closed.
                case '0':
                    if (open) {

                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(R.string.no_rating);
                    break;
                // For example "1.7" from an open vendor gets the rating_1 color and
                // ic_star_rating_1.
                case '1':
                    if (open) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .rating_1));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_1, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(ratingText);
                    break;
                case '2':
                    if (open) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .rating_2));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_2, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(ratingText);
                    break;
                case '3':
                    if (open) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .rating_3));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_3, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(ratingText);
                    break;
                // Ratings from 4.0 through 5.x share the rating_4 color and star.
                case '4':
                case '5':
                    if (open) {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .rating_4));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_rating_4, 0, 0, 0);
                    } else {
                        holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                                .blue_cloudy));
                        holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    }
                    holder.rating.setText(ratingText);
                    break;
                // Any other first character, such as a digit from 6 to 9 or a sign, keeps the text
                // with the grey closed style.
                default:
                    holder.rating.setTextColor(ContextCompat.getColor(FoodpandaApplication.instance, R.color
                            .blue_cloudy));
                    holder.rating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_no_rating, 0, 0, 0);
                    holder.rating.setText(ratingText);
                    break;
            }
        }
    }

    /**
     * Shows the new badge only for new vendors, with the closed background variant when the vendor
     * is not open.
     */
    private static void bindNewVendorSymbol(@NonNull BaseVendorViewHolder holder, boolean open, boolean isNew) {
        holder.newVendorSymbol.setVisibility(isNew ? View.VISIBLE : View.GONE);
        if (isNew) {
            holder.newVendorSymbol.setBackgroundResource(open ? R.drawable.shape_new_vendor_background : R.drawable
                    .shape_new_vendor_closed_background);
        }
    }

    /**
     * Same pattern as the new badge: visible only for promoted vendors, with the closed background
     * variant when not open.
     */
    private static void bindAdvertisement(@NonNull BaseVendorViewHolder holder, boolean open, boolean promoted) {
        holder.advertisement.setVisibility(promoted ? View.VISIBLE : View.GONE);
        if (promoted) {
            holder.advertisement.setBackgroundResource(open ? R.drawable.shape_advertisement_background : R.drawable
                    .shape_advertisement_closed_background);
        }
    }

    /**
     * Shows only the first discount; text up to and including its first comma is dropped, so
     * "Weekend, 20% off" becomes " 20% off" with the leading space kept. The view is enabled only
     * for open, non-test vendors.
     */
    private static void bindDiscount(@NonNull BaseVendorViewHolder holder, @NonNull Vendor vendor) {
        boolean open = vendor.isOpen();
        if (vendor.discounts != null && vendor.hasDiscounts() && vendor.discounts.size() > 0) {
            String discountText = vendor.discounts.get(0).getText();
            int index = discountText.indexOf(",");
            if (index != -1) {
                discountText = discountText.substring(index + 1);
            }
            if (open && !vendor.test) {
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
     * Shows the minimum order only when above zero; the amount is cast to int before formatting,
     * so 149.9 is shown as 149.
     */
    private static void bindMinOrder(@NonNull BaseVendorViewHolder holder, @NonNull Vendor vendor) {
        if (vendor.minimumOrderAmount > 0) {
            String minOrderAmt = String.format(FoodpandaApplication.instance.getString(R.string
                    .minimum_amount_for_vendor), (int) vendor.minimumOrderAmount);
            holder.minOrderAmount.setVisibility(View.VISIBLE);
            holder.minOrderAmount.setText(minOrderAmt);
        } else {
            holder.minOrderAmount.setVisibility(View.GONE);
        }
    }


    /**
     * Used to bind the unavailable banner for Quick meals
     */
    private static void bindMealsNotAvailable(MealsNotAvailableBannerViewHolder holder, ExploreCollection collection,
                                              GlideRequestManager requestManager,
                                              GlideRequestBuilder<PictureDrawable> svgRequestBuilder) {
        // Unavailable banner data
        QuickMealUnavailableBanner mealUnavailableBanner = collection.unavailableBanner;
        // With an unavailable banner, its title and description objects must be non-null; their
        // labels and colors fill the header texts.
        if (mealUnavailableBanner != null) {
            holder.mTitle.setText(mealUnavailableBanner.title.label);
            holder.mTitle.setTextColor(mealUnavailableBanner.title.color);
            holder.mDescription.setText(mealUnavailableBanner.description.label);
            holder.mDescription.setTextColor(mealUnavailableBanner.description.color);
            // bind background image
            if (!TextUtils.isEmpty(mealUnavailableBanner.backgroundImage)) {
                // The width is screen width minus 24 and is then converted with dpToPixels, so the
                // subtraction is in dp.
                int gridWidth = UiHelper.getScreenWidth() - 24;
                int gridWidthInPx = UiHelper.dpToPixels(gridWidth);
                String bgUrl = mealUnavailableBanner.backgroundImage;
                if (!TextUtils.isEmpty(bgUrl)) {
                    // A URL containing "%s/%s" gets the pixel width in both slots: with
                    // gridWidthInPx 1000, "img/%s/%s.jpg" becomes "img/1000/1000.jpg"; other URLs
                    // are loaded as given.
                    String imgUrl = bgUrl.contains("%s/%s") ? String.format(Locale.ENGLISH, bgUrl,
                            gridWidthInPx, gridWidthInPx) : bgUrl;
                    requestManager.load(CommonUtils.trimOrEmpty(imgUrl)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder
                                    .mUnavailableBannerBackground);
                }
            }
        }
        // Feature labels follow the same rules as bindQuickMealCollection: an empty or absent
        // first label hides both label views, and labels must be non-null.
        QuickMealFeature feature = collection.features;
        if (feature != null) {
            if (feature.labels.size() > 0 && !TextUtils.isEmpty(feature.labels.get(0))) {
                holder.mFeatureText1.setText(feature.labels.get(0));
                holder.mFeatureText1.setTextColor(feature.color);
            } else {
                holder.mFeatureText1.setVisibility(View.INVISIBLE);
                holder.mFeatureText2.setVisibility(View.INVISIBLE);
            }
            if (feature.labels.size() > 1 && !TextUtils.isEmpty(feature.labels.get(1))) {
                holder.mFeatureText2.setText(feature.labels.get(1));
                holder.mFeatureText2.setTextColor(feature.color);
            } else {
                holder.mFeatureText2.setVisibility(View.INVISIBLE);
            }

            // The theme icon goes through the SVG builder and the color list through
            // GradientBuilder, each only when present.
            Theme theme = feature.theme;
            if (theme != null && theme.androidTheme != null) {
                if (theme.androidTheme.iconUrl != null) {
                    svgRequestBuilder.load(Uri.parse(theme.androidTheme.iconUrl)).into(holder.mBackgroundImage);
                }
                if (theme.androidTheme.bgColors != null && theme.androidTheme.bgColors.size() > 0) {
                    GradientDrawable gradient = GradientBuilder.createGradient(theme.androidTheme.bgColors, GradientDrawable
                            .Orientation.RIGHT_LEFT);
                    holder.viewBgGradient.setBackground(gradient);
                }
            }
        }
    }

    /**
     * Binds the cuisines collection
     */
    private static void bindCuisinesCollection(ExploreCollection collection, GenericCollectionHeaderViewHolder
            holder, ExploreListingResponse response, int primaySize) {
        // The cuisines row is shown only with at least one cuisine; its view-all link is hidden in
        // either branch.
        if (collection.cuisines != null && collection.cuisines.size() > 0) {
            holder.viewAllView.setVisibility(View.GONE);
            holder.categoryName.setVisibility(View.VISIBLE);
            holder.vendorReyclerView.setVisibility(View.VISIBLE);
            holder.categoryName.setText(collection.title);
            holder.vendorReyclerView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R
                    .color.white));
            // The tags mirror those of the other collection rows: the collection, position + 1 and
            // the swimlane names built from intItems.
            holder.viewAllView.setTag(collection);
            holder.viewAllView.setTag(R.id.collectionPosition, primaySize + 1);
            holder.viewAllView.setTag(R.id.swimlaneList, CommonUtils.buildFilteredCollectionNames(response,
                    collection.intItems));
            CuisinesAdapter vendorAdapter = (CuisinesAdapter) holder.vendorReyclerView.getAdapter();
            if (vendorAdapter != null) {
                // The inner adapter gets the row position plus one; row 3 passes 4.
                vendorAdapter.updateData(response, collection, primaySize + 1);
            }
        } else {
            // With no cuisines every child view is hidden, but the row itself still occupies its
            // slot in the list.
            holder.vendorReyclerView.setVisibility(View.GONE);
            holder.categoryName.setVisibility(View.GONE);
            holder.viewAllView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the Crave Pass strip.
     *
     * @param holder      - CravePassHeaderCollectionViewHolder
     * @param listingData - ExploreListingResponse
     * @param collection  - ExploreCollection
     */
    private static void bindCravePassHeader(CravePassHeaderCollectionViewHolder holder,
                                            ExploreListingResponse listingData,
                                            ExploreCollection collection) {
        // The call-to-action shows the collection title, and its tag carries the listing's user
        // status for onCpStripClicked.
        holder.txtCPassCta.setText(collection.title);
        holder.txtCPassCta.setTag(listingData.userStatus);
        // The unlocked label shows only when the collection key equals "true", ignoring case.
        holder.txtUnlocked.setVisibility("true".equalsIgnoreCase(collection.key) ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Binds a category collection
     */
    private static void bindCategoryCollection(GenericCollectionHeaderViewHolder
                                                       holder, ExploreListingResponse data, ExploreCollection
                                                       collection, int primarySize) {
        // A null collection or null intItems returns without touching the views.
        if (collection != null && collection.intItems != null) {
            int collectionItemsSize = collection.intItems.length;
            if (collectionItemsSize > 0) {
                holder.categoryName.setText(collection.title);
                holder.categoryName.setVisibility(View.VISIBLE);
                holder.vendorReyclerView.setVisibility(View.VISIBLE);
                // View all appears when the items exceed the row's horizontalCount or the cap of
                // 8: 10 items show it, 6 items with horizontalCount 4 show it, 6 items with
                // horizontalCount 8 do not.
                if (collectionItemsSize > collection.horizontalCount || collectionItemsSize > MAX_PRODUCTS_IN_COLLECTIONS) {
                    holder.viewAllView.setTag(collection);
                    holder.viewAllView.setTag(R.id.collectionPosition, primarySize + 1);
                    holder.viewAllView.setTag(R.id.swimlaneList, CommonUtils.buildFilteredCollectionNames(data,
                            collection.intItems));
                    holder.viewAllView.setVisibility(View.VISIBLE);
                } else {
                    holder.viewAllView.setVisibility(View.GONE);
                }
                // The cast matches the ViewAllVendorsRecyclerAdapter set in onCreateViewHolder
                // case 3.
                ViewAllVendorsRecyclerAdapter vendorAdapter = (ViewAllVendorsRecyclerAdapter) holder
                        .vendorReyclerView.getAdapter();
                vendorAdapter.setData(data, collection, primarySize + 1);
                // A reused holder keeps its inner scroll offset, so each bind resets the list to
                // its first item.
                holder.vendorReyclerView.scrollToPosition(0);
            } else {
                holder.vendorReyclerView.setVisibility(View.GONE);
                holder.categoryName.setVisibility(View.GONE);
                holder.viewAllView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a collection of sub-collections into the two-row grid; a fresh click listener is built
     * on each bind and handed to the inner adapter with the sub-collections and position + 1.
     */
    private static void bindClosedCollection(ClosedCollectionViewHolder holder, ExploreListingResponse
            data, ExploreCollection collection, int primarySize) {
        if (collection != null && collection.subCollections != null) {
            int closedCollectionItemsSize = collection.subCollections.size();
            ClosedCollectionAdapter.CollectionClickListener listener = new ClosedCollectionAdapter
                    .CollectionClickListener() {
                @Override
                public void onCollectionClick(ExploreCollection collection, int position) {
                    FabricLogger.logCollectionClick(collection, position);
                    // collectionType must be non-null, as a switch on a null String throws
                    // NullPointerException; types other than products and vendors only reach the
                    // log call after the switch.
                    String collectionType = collection.collectionType;
                    switch (collectionType) {
                        case "products":
                            // Builds the collection's vendors from its product ids before the
                            // whole collection is put into the intent.
                            attachQuickMealVendors(collection);
                            Intent intent = new Intent(holder.itemView.getContext(),
                                    QuickMealListActivity.class);
                            intent.putExtra("via_banner_or_closed_collection_click", true);
                            intent.putExtra("collection", collection);
                            intent.putExtra("collection_rank", -1);
                            holder.itemView.getContext().startActivity(intent);
                            break;
                        case "vendors":
                            Intent intentVendor = new Intent(holder.itemView.getContext(), ViewAllVendorsActivity
                                    .class);
                            intentVendor.putExtra("swimlaneIndex", -1);
                            intentVendor.putExtra("swimlaneList", "");
                            intentVendor.putExtra("collectionName",
                                    collection.title);
                            intentVendor.putExtra("collectionId",
                                    collection.collectionId);
                            // productDimensionConfig must be non-null here; "c5" passes the
                            // collection's cuisines, any other value passes the vendors looked up
                            // from intItems.
                            if (collection.productDimensionConfig.equals("c5")) {
                                intentVendor.putParcelableArrayListExtra("collections",
                                        collection.cuisines);
                            } else {
                                intentVendor.putParcelableArrayListExtra("collections",
                                        CommonUtils.vendorsByIds(collection.intItems));
                            }
                            holder.itemView.getContext().startActivity(intentVendor);
                            // The collection id is stored in AppState after the screen is started.
                            AppState.getInstance().setToken(collection.collectionId);
                            break;
                    }
                    // Logs a collection view with position -1 for every type, handled or not.
                    FabricLogger.logCollectionView(-1, collection);
                }
            };
            if (closedCollectionItemsSize > 0) {
                holder.collectionTitle.setVisibility(View.VISIBLE);
                holder.closedCollectionRecycler.setVisibility(View.VISIBLE);
                holder.collectionTitle.setText(collection.title);
                holder.closedCollectionRecycler.setNestedScrollingEnabled(false);
                // The cast matches the ClosedCollectionAdapter set in onCreateViewHolder case 12.
                ClosedCollectionAdapter closedCollectionAdapter = ((ClosedCollectionAdapter) holder
                        .closedCollectionRecycler.getAdapter());
                closedCollectionAdapter
                        .setData(data, listener, collection.subCollections, primarySize + 1);
                // Resets a reused grid to its first item.
                holder.closedCollectionRecycler.scrollToPosition(0);
            } else {
                // With no sub-collections the title and grid are hidden.
                holder.collectionTitle.setVisibility(View.GONE);
                holder.closedCollectionRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the three dish filter toggles and the clear control of a type 13 row. The shown
     * checked state comes from the dishFilters buckets. Each toggle change persists its flag in
     * cart storage, recounts the badge and posts a TriFlagHolder with first as veg only, second as
     * budget and third as serves one.
     */
    private void bindFilterLayout(final LinearLayout layout) {
        final CheckableLinearLayout vegOnly = (CheckableLinearLayout) layout.findViewById(R.id.vegOnly);
        final CheckableLinearLayout servesOne = (CheckableLinearLayout) layout.findViewById(R.id.servesOne);
        final CheckableLinearLayout dishesBudget = (CheckableLinearLayout) layout.findViewById(R.id.dishesBudget);
        final AppCompatTextView clearAllFilters = (AppCompatTextView) layout.findViewById(R.id.clearAllFilters);

        int filtersApplied = 0;
        vegOnly.setChecked(FoodpandaApplication.getCartStorage().getBoolean("mvp_dish_filter_veg_only", false));
        servesOne.setChecked(FoodpandaApplication.getCartStorage().getBoolean("mvp_dish_filter_serves_one", false));
        dishesBudget.setChecked(FoodpandaApplication.getCartStorage().getBoolean("mvp_dish_filter_budget", false));

        // Shared by all three toggles; with veg only and budget checked the badge reads "2" and
        // the posted holder has first and second true, third false.
        CheckableLinearLayout.OnCheckedChangedListener listener = (checkable, isChecked) -> {
            switch (checkable.getId()) {
                case R.id.vegOnly:
                    FoodpandaApplication.getCartStorage().putBoolean("mvp_dish_filter_veg_only", isChecked);
                    break;
                case R.id.servesOne:
                    FoodpandaApplication.getCartStorage().putBoolean("mvp_dish_filter_serves_one", isChecked);
                    break;
                case R.id.dishesBudget:
                    FoodpandaApplication.getCartStorage().putBoolean("mvp_dish_filter_budget", isChecked);
                    break;
            }
            int filtersApplied1 = 0;
            filtersApplied1 += vegOnly.isChecked() ? 1 : 0;
            filtersApplied1 += servesOne.isChecked() ? 1 : 0;
            filtersApplied1 += dishesBudget.isChecked() ? 1 : 0;
            if (filtersApplied1 > 0) {
                clearAllFilters.setVisibility(View.VISIBLE);
                clearAllFilters.setText(String.valueOf(filtersApplied1));
            } else {
                clearAllFilters.setVisibility(View.GONE);
            }
            // The holder's field order differs from the toggle order: second holds the budget flag
            // and third the serves-one flag.
            TriFlagHolder filterHolder = new TriFlagHolder();
            filterHolder.second = dishesBudget.isChecked();
            filterHolder.first = vegOnly.isChecked();
            filterHolder.third = servesOne.isChecked();
            EventBus.getDefault().post(filterHolder);
        };

        // Bucket order here is veg only, serves one, budget, unlike the TriFlagHolder field order.
        vegOnly.setChecked(dishFilters.getFirstBucket().isEnabled());
        servesOne.setChecked(dishFilters.getSecondBucket().isEnabled());
        dishesBudget.setChecked(dishFilters.getThirdBucket().isEnabled());
        // The initial badge count is computed the same way as in the listener.
        filtersApplied += vegOnly.isChecked() ? 1 : 0;
        filtersApplied += servesOne.isChecked() ? 1 : 0;
        filtersApplied += dishesBudget.isChecked() ? 1 : 0;
        if (filtersApplied > 0) {
            clearAllFilters.setVisibility(View.VISIBLE);
            clearAllFilters.setText(String.valueOf(filtersApplied));
        } else {
            clearAllFilters.setVisibility(View.GONE);
        }

        // Listeners are attached only after the initial setChecked calls, so binding the row posts
        // no filter event.
        vegOnly.setOnCheckedChangedListener(listener);
        servesOne.setOnCheckedChangedListener(listener);
        dishesBudget.setOnCheckedChangedListener(listener);

        // Clear all unchecks every toggle with the listeners detached, so no per-toggle event
        // fires, then stores false for each flag, reattaches the listeners and posts one holder.
        clearAllFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vegOnly.setOnCheckedChangedListener(null);
                servesOne.setOnCheckedChangedListener(null);
                dishesBudget.setOnCheckedChangedListener(null);
                vegOnly.setChecked(false);
                servesOne.setChecked(false);
                dishesBudget.setChecked(false);

                FoodpandaApplication.getCartStorage().putBoolean("mvp_dish_filter_veg_only", false);
                FoodpandaApplication.getCartStorage().putBoolean("mvp_dish_filter_serves_one", false);
                FoodpandaApplication.getCartStorage().putBoolean("mvp_dish_filter_budget", false);
                vegOnly.setOnCheckedChangedListener(listener);
                servesOne.setOnCheckedChangedListener(listener);
                dishesBudget.setOnCheckedChangedListener(listener);
                clearAllFilters.setVisibility(View.GONE);

                // The reset holder is read back from the now unchecked toggles, so all three flags
                // are false.
                final TriFlagHolder resetHolder = new TriFlagHolder();
                resetHolder.second = dishesBudget.isChecked();
                resetHolder.first = vegOnly.isChecked();
                resetHolder.third = servesOne.isChecked();
                EventBus.getDefault().post(resetHolder);
            }
        });

        // Labels are set in code; the budget label appends the listing's filterBudgetLimit to
        // "Under ₹", so 150 gives "Under ₹150", and it needs recommended.features on the static
        // listing.
        TextView configureNameView = (TextView) vegOnly.findViewById(R.id.mvpFilterName);
        // Only the veg only toggle shows its filter image.
        vegOnly.findViewById(R.id.mvpFilterImage).setVisibility(View.VISIBLE);
        TextView servesOneNameView = (TextView) servesOne.findViewById(R.id.mvpFilterName);
        TextView budgetNameView = (TextView) dishesBudget.findViewById(R.id.mvpFilterName);

        if (configureNameView != null) {
            configureNameView.setText("Veg Only");
        }
        if (servesOneNameView != null) {
            servesOneNameView.setText("Serves One");
        }
        if (servesOneNameView != null) {
            budgetNameView.setText("Under \u20B9" + FoodpandaApplication.exploreListing.recommended.features
                    .filterBudgetLimit);
        }
    }

    /**
     * Binds a type 13 row: an optional dish filter bar, then the sub-collection grid fed with a
     * click listener, position + 1, the title and the collection id.
     */
    private void bindFilteredClosedCollection(ClosedCollectionViewHolder holder, ExploreListingResponse data,
                                              ExploreCollection collection, int primarySize) {
        boolean isBannersAvailable = FoodpandaApplication.exploreListing.getBanners() != null
                && FoodpandaApplication.exploreListing.getBanners().size() > 0;
        // The filter bar belongs to the first row after the banner: position 1 when the static
        // listing has banners, 0 when it has none; it also needs the listing's show-filters flag.
        boolean isCollectionPositionAfterBanner = primarySize == (isBannersAvailable ? 1 : 0);
        if (isCollectionPositionAfterBanner && FoodpandaApplication.exploreListing.flags != null && FoodpandaApplication.exploreListing.flags.isShowFilters()) {
            holder.filtersLayout.setVisibility(View.VISIBLE);
            bindFilterLayout(holder.filtersLayout);
        } else {
            holder.filtersLayout.setVisibility(View.GONE);
        }
        if (collection != null && collection.subCollections != null) {
            int closedCollectionItemsSize = collection.subCollections.size();
            // A non-empty item list opens the quick meal list with the given title and the items
            // flagged as an mvp dish collection; otherwise only a products collection opens it,
            // with vendors built from its product ids and its own title.
            FilteredClosedCollectionAdapter.FilteredCollectionClickListener listener =
                    (clickedCollection, position, collectionItems, title) -> {
                        FabricLogger.logCollectionView(-1, clickedCollection);
                        if (collectionItems != null && !collectionItems.isEmpty()) {
                            Intent intent = new Intent(holder.itemView.getContext(),
                                    QuickMealListActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("collection_rank", -1);
                            if (collectionItems != null && collectionItems.size() > 0) {
                                intent.putParcelableArrayListExtra("mvp_dish_collection", collectionItems);
                                intent.putExtra("is_mvp_dish_collection", true);
                            }
                            holder.itemView.getContext().startActivity(intent);
                        } else {
                            // clickedCollection.collectionType must be non-null for this switch;
                            // other types do nothing beyond the log call at the top.
                            String collectionType = clickedCollection.collectionType;
                            switch (collectionType) {
                                case "products":
                                    attachQuickMealVendors(clickedCollection);
                                    Intent intent = new Intent(holder.itemView.getContext(),
                                            QuickMealListActivity.class);
                                    intent.putExtra("title", clickedCollection.title);
                                    intent.putExtra("collection_rank", -1);
                                    if (collectionItems != null && collectionItems.size() > 0) {
                                        intent.putParcelableArrayListExtra("mvp_dish_collection",
                                                collectionItems);
                                        intent.putExtra("is_mvp_dish_collection", true);
                                    }
                                    holder.itemView.getContext().startActivity(intent);
                                    break;
                            }
                        }
                    };
            // Data is pushed to the inner adapter only for a non-empty sub-collection list.
            if (closedCollectionItemsSize > 0) {
                holder.collectionTitle.setText(collection.title);
                holder.closedCollectionRecycler.setNestedScrollingEnabled(false);
                FilteredClosedCollectionAdapter adapter = (FilteredClosedCollectionAdapter) holder
                        .closedCollectionRecycler.getAdapter();
                adapter.setData(data, listener, collection.subCollections,
                        primarySize + 1, collection.title, collection.collectionId);
            }
        }
    }

    /**
     * Binds the banner carousel and handles banner clicks.
     */

    private static void bindNewBanner(NewBannerViewHolder holder, ArrayList<Banner2> list, int primaySize) {
        // A null or empty banner list hides the carousel; otherwise the inner BannerAdapter gets
        // the banners, a click handler and position + 1.
        if (ListUtils.isNotEmpty(list)) {
            holder.bannerRecycler.setVisibility(View.VISIBLE);
            ((BannerAdapter) holder.bannerRecycler.getAdapter()).setBanners
                    (list, new BannerAdapter.OnBannerClickListener() {
                        @Override
                        public void onBannerClick(Banner2 data, int position) {
                            Context context = holder.itemView.getContext();
                            Intent intent;
                            // Dispatches on the banner's CTA type; unknown types do nothing.
                            switch (data.getCta().getType()) {
                                case "vendor":
                                    FabricLogger.logBannerClick((ExploreCollection) null, position, data.getId());
                                    intent = new Intent(context, VendorProductsActivity.class);
                                    intent.putExtra("via_banner_or_closed_collection_click",
                                            true);
                                    // The vendor id arrives as a String and is parsed to int, so a
                                    // non-numeric id throws NumberFormatException.
                                    intent.putExtra("vendor_id",
                                            Integer.parseInt
                                                    (data.getCta().getActionMetadata().getVendorId()));
                                    context.startActivity(intent);
                                    break;

                                case "collection":
                                    // Collection CTAs carry the collection itself; its
                                    // collectionType must be non-null, and products and vendors
                                    // are handled as in bindClosedCollection.
                                    ExploreCollection exploreCollection = data.getCta().getData();
                                    FabricLogger.logBannerClick(exploreCollection, position, data.getId());
                                    switch (exploreCollection.collectionType) {
                                        case "products": {
                                            ExploreCollection productCollection = data.getCta().getData();
                                            attachQuickMealVendors(productCollection);
                                            intent = new Intent(context, QuickMealListActivity.class);
                                            intent.putExtra("via_banner_or_closed_collection_click",
                                                    true);
                                            intent.putExtra("collection",
                                                    productCollection);
                                            intent.putExtra("collection_rank", -1);
                                            context.startActivity(intent);
                                            break;
                                        }
                                        case "vendors": {
                                            intent = new Intent(context, ViewAllVendorsActivity.class);
                                            intent.putExtra("swimlaneIndex", -1);
                                            intent.putExtra("swimlaneList", "");
                                            intent.putExtra("collectionName",
                                                    exploreCollection.title);
                                            intent.putExtra("collectionId",
                                                    exploreCollection.collectionId);
                                            // Needs a non-null productDimensionConfig; "c5" passes
                                            // cuisines, anything else the vendors for intItems.
                                            if (exploreCollection.productDimensionConfig.equals("c5")) {
                                                intent.putParcelableArrayListExtra("collections",
                                                        exploreCollection.cuisines);
                                            } else {
                                                intent.putParcelableArrayListExtra("collections",
                                                        CommonUtils.vendorsByIds(exploreCollection.intItems));
                                            }

                                            context.startActivity(intent);
                                            AppState.getInstance().setToken(exploreCollection.collectionId);
                                            break;
                                        }
                                    }
                                    break;
                                case "promotion":
                                    ActionMetadata actionMetadata = data.getCta().getActionMetadata();
                                    FabricLogger.logBannerClick((ExploreCollection) null, position, data.getId());
                                    // Promotions with no URL open BannerPromoActivity with the
                                    // metadata; with a URL, the URL goes to WebViewActivity.
                                    if (TextUtils.isEmpty(actionMetadata.getUrl())) {
                                        intent = new Intent(context, BannerPromoActivity.class);
                                        intent.putExtra("promoActionMetadata", actionMetadata);
                                        context.startActivity(intent);
                                    } else {
                                        intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("urlToLoadInWebView", actionMetadata.getUrl());
                                        context.startActivity(intent);
                                    }
                                    break;
                                case "chain":
                                    FabricLogger.logBannerClick((ExploreCollection) null, position, data.getId());
                                    // The chain CTA's vendor id is looked up in the static
                                    // listing's vendor map; an unknown id ends the click without
                                    // action.
                                    Vendor chained = FoodpandaApplication.exploreListing.vendors.get(data
                                            .getCta().getData().vendorId);
                                    if (chained != null) {
                                        // A vendor with chained outlets posts a ChainVendorHolder
                                        // with position -1 for a subscriber; a single vendor opens
                                        // its product page directly.
                                        if (ListUtils.isNotEmpty(chained.chainedVendors)) {
                                            EventBus.getDefault().post(new ChainVendorHolder(chained, -1));
                                        } else {
                                            intent = new Intent(context, VendorProductsActivity.class);
                                            intent.putExtra("via_banner_or_closed_collection_click",
                                                    true);
                                            intent.putExtra("vendor_id", data.getCta().getData()
                                                    .vendorId);
                                            context.startActivity(intent);
                                        }
                                    }
                                    break;
                            }
                        }
                    }, primaySize + 1);
            // SnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
            // already has an OnFlingListener, so the snap helper is attached only on the first
            // bind of this holder; it makes the carousel settle on one banner at a time.
            if (holder.bannerRecycler.getOnFlingListener() == null) {
                SnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(holder.bannerRecycler);
            }
        } else {
            holder.bannerRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the order again collection
     */
    private static void bindOrderAgainCollection(GenericCollectionHeaderViewHolder holder, ExploreListingResponse
            data, ExploreCollection collection, int primarySize) {
        // Needs a non-null collection; null or empty intItems skip to the end, where the row's
        // child views are hidden.
        if (collection.intItems != null) {
            int collectionItemsSize = collection.intItems.length;
            if (collectionItemsSize > 0) {
                holder.categoryName.setText(collection.title);
                holder.categoryName.setVisibility(View.VISIBLE);
                holder.vendorReyclerView.setVisibility(View.VISIBLE);
                // Same view-all rule as bindCategoryCollection: more items than horizontalCount or
                // than 8.
                if (collectionItemsSize > collection.horizontalCount || collectionItemsSize > MAX_PRODUCTS_IN_COLLECTIONS) {
                    holder.viewAllView.setTag(collection);
                    holder.viewAllView.setTag(R.id.collectionPosition, primarySize + 1);
                    holder.viewAllView.setTag(R.id.swimlaneList, CommonUtils.buildFilteredCollectionNames(data,
                            collection.intItems));
                    holder.viewAllView.setVisibility(View.VISIBLE);
                } else {
                    holder.viewAllView.setVisibility(View.GONE);
                }
                ExploreOrderAgainAdapter orderAgainAdapter = (ExploreOrderAgainAdapter) holder.vendorReyclerView
                        .getAdapter();
                // The order-again adapter gets the collection and position + 1 but not the
                // listing.
                orderAgainAdapter.setCollection(collection, primarySize + 1);
                holder.vendorReyclerView.scrollToPosition(0);
                // Returning here means the hiding steps below run only for a null or empty item
                // list.
                return;
            }
        }
        holder.vendorReyclerView.setVisibility(View.GONE);
        holder.categoryName.setVisibility(View.GONE);
        holder.viewAllView.setVisibility(View.GONE);
    }

    /**
     * Binds a Crave Party collection, or its unavailable banner when one is set
     */
    private static void bindCravePartyCollection(CpVendorCollectionViewHolder holder, ExploreListingResponse
            data, ExploreCollection collection, final int primarySize) {
        // Without an unavailable banner, the title, summary and inner list are shown; with one,
        // the list is hidden and the unavailable card carries the banner's texts. The inner
        // adapter receives the row position unchanged.
        QuickMealUnavailableBanner mealUnavailableBanner = collection.unavailableBanner;
        if (mealUnavailableBanner == null) {
            // An empty title leaves the previous title text in place.
            if (!TextUtils.isEmpty(collection.title)) {
                holder.txtTitle.setText(collection.title);
            }
            QuickMealFeature feature = collection.features;
            if (feature != null) {
                String desc = feature.getSummary();
                if (!TextUtils.isEmpty(desc)) {
                    holder.txtDesc.setText(desc);
                    // A color of 0 keeps the view's current text color.
                    if (feature.color != 0) {
                        holder.txtDesc.setTextColor(feature.color);
                    }
                } else {
                    holder.txtDesc.setText("");
                }
            } else {
                holder.txtDesc.setText("");
            }
            // The unavailable card and the list switch visibility as a pair in both branches.
            holder.cardCPartyGenericUnAvailable.setVisibility(View.GONE);
            holder.recycViewCraveParty.setVisibility(View.VISIBLE);
            QuickMealAdapter cpAdapter = (QuickMealAdapter) holder
                    .recycViewCraveParty.getAdapter();
            cpAdapter.setCollectionData(data, collection, primarySize);
        } else {
            // if unavailable
            holder.cardCPartyGenericUnAvailable.setVisibility(View.VISIBLE);
            holder.recycViewCraveParty.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(collection.title)) {
                holder.txtTitleUnavailable.setText(collection.title);
            }
            if (mealUnavailableBanner.title != null && !TextUtils.isEmpty(mealUnavailableBanner.title.label)) {
                holder.txtMsg.setText(mealUnavailableBanner.title.label);
                holder.txtMsg.setTextColor(mealUnavailableBanner.title.color);
                // The message background takes the banner's theme color.
                holder.txtMsg.setBackgroundColor(mealUnavailableBanner.themeColor);
                UiHelper.tintDrawable(holder.txtMsg.getContext(), R.drawable.drawable_cparty_msg_bg,
                        mealUnavailableBanner
                                .themeColor);
            }
            if (mealUnavailableBanner.description != null && !TextUtils.isEmpty(mealUnavailableBanner.description.label)) {
                holder.txtMsgDesc.setText(mealUnavailableBanner.description.label);
                holder.txtMsgDesc.setTextColor(mealUnavailableBanner.description.color);
            }
        }
    }

    /**
     * Binds the vendors of a Crave Party vendor collection
     *
     * @param primarySize
     * @param collection
     * @param holder
     */
    private void bindCravePartyVendors(final int primarySize, ExploreCollection collection, CpVendorCollectionViewHolder
            holder) {
        // An instance method because it reads listingResponse for the swimlane names and inner
        // data; collection.intItems must be non-null.
        if (!TextUtils.isEmpty(collection.title)) {
            holder.txtTitle.setText(collection.title);
        }
        QuickMealFeature feature = collection.features;
        if (feature != null) {
            String desc = feature.getSummary();
            if (!TextUtils.isEmpty(desc)) {
                holder.txtDesc.setText(desc);
                if (feature.color != 0) {
                    holder.txtDesc.setTextColor(feature.color);
                }
            } else {
                holder.txtDesc.setText("");
            }
        } else {
            holder.txtDesc.setText("");
        }
        int collectionItemsSize = collection.intItems.length;
        // View all follows the shared rule: more items than horizontalCount or than 8.
        if (collectionItemsSize > collection.horizontalCount || collectionItemsSize >
                MAX_PRODUCTS_IN_COLLECTIONS) {
            holder.viewAllCrave.setTag(collection);
            holder.viewAllCrave.setTag(R.id.collectionPosition, primarySize + 1);
            holder.viewAllCrave.setTag(R.id.swimlaneList, CommonUtils.buildFilteredCollectionNames
                    (listingResponse, collection.intItems));
            holder.viewAllCrave.setVisibility(View.VISIBLE);
        } else {
            holder.viewAllCrave.setVisibility(View.GONE);
        }
        // This row never shows the unavailable card.
        holder.cardCPartyGenericUnAvailable.setVisibility(View.GONE);
        holder.recycViewCraveParty.setVisibility(View.VISIBLE);
        CravePartyCollectionAdapter cpAdapter = (CravePartyCollectionAdapter) holder.recycViewCraveParty
                .getAdapter();
        // Unlike bindCravePartyCollection, this row passes position + 1 to its inner adapter.
        cpAdapter.setCollectionData(listingResponse, collection, primarySize + 1);
    }

    /**
     * features must be non-null. The marquee shows only when its text and both colors are set, the
     * description only when its text and color are set, and colors are parsed with parseColorSafe.
     */
    private static void bindHeroBanner(HeroBannerViewHolder holder, ExploreCollection collection,
                                       GlideRequestManager requestManager) {
        QuickMealFeature feature = collection.features;
        if (feature.backgroundImage != null) {
            // The height is set on the existing layout params before the load, so the image view
            // takes the collection's height; the load runs at IMMEDIATE priority.
            holder.imgCravebanner.getLayoutParams().height = collection.imageHeight;
            requestManager.load
                    (CommonUtils.trimOrEmpty(feature.backgroundImage)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.IMMEDIATE).into(holder.imgCravebanner);
        }
        if (feature.marquee != null && feature.marquee.text != null
                && feature.marquee.backgroundColor != null &&
                feature.marquee.color != null) {
            holder.txtHeroMsg.setVisibility(View.VISIBLE);
            holder.txtHeroMsg.setText(feature.marquee.text);
            holder.txtHeroMsg.setTextColor(UiHelper.parseColorSafe(feature.marquee.color));
            holder.txtHeroMsg.setBackgroundDrawable(UiHelper.tintDrawableByHex(holder.txtHeroMsg
                            .getContext(), R.drawable.drawable_cparty_msg_bg_reverse,
                    feature.marquee.backgroundColor));
        } else {
            holder.txtHeroMsg.setVisibility(View.GONE);
        }
        if (feature.description != null && feature.description.text != null && feature.description
                .color != null) {
            holder.txtHeroMsgDesc.setVisibility(View.VISIBLE);
            holder.txtHeroMsgDesc.setText(feature.description.text);
            holder.txtHeroMsgDesc.setTextColor(UiHelper.parseColorSafe(feature.description.color));
        } else {
            holder.txtHeroMsgDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the banner timer and shimmer once the row leaves the window; otherwise the timer would
     * keep posting page changes.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        switch (holder.getItemViewType()) {
            case 1:
                ((BannerPagerViewHolder) holder).stopAutoScroll();
                break;
            case 100:
                // stops the shimmer of the loading skeleton
                ShimmerLayout layout = (ShimmerLayout) holder.itemView;
                layout.stopShimmerAnimation();
                break;
        }
    }

    /**
     * Event rows follow the banner row when there is one: with banners, position 1 maps to
     * events[0]; without, position 0 does.
     */
    private String getEventName(int position) {
        int bannerRows = ListUtils.isNotEmpty(listingResponse.getBanners()) ? 1 : 0;
        return listingResponse.events.get(position - bannerRows);
    }

    /**
     * Loading shows one skeleton row. A null listing shows one empty-state row when no area is
     * selected, else none. Otherwise headers + collections + vendor rows, at least 1 so an empty
     * result still shows the type 107 row; banners and 2 events (3), 5 collections, 10 open and 2
     * closed vendors give 3 + 5 + 11 + 3 = 22.
     */
    @Override
    public int getItemCount() {
        // no area resolved: one row, the empty state with its "change location" button
        return isLoading ? 1 : listingResponse == null ? (CommonUtils.getSelectedArea() == null ? 1 : 0) : Math.max(1, getHeaderCount()
                + (filtersActive ? 0 : getCollectionCount()) + getVendorRowCount());
    }

    /**
     * Removes the header rows from the position; positions inside the headers map to index 0. With
     * 3 header rows, position 5 gives items[2].
     */
    public ExploreCollection getCollection(int position) {
        int index = position < getHeaderCount() ? 0 : position - getHeaderCount();
        return listingResponse.recommended.items.get(index);
    }

    /**
     * Walks the same offsets as getItemViewType. With 1 header, 4 collections and 3 open vendors,
     * the open header is at 5 and open vendors at 6 to 8; a temporarily closed group then has its
     * header at 9. A position past every group returns a new empty Vendor.
     */
    public Vendor getVendor(int position) {
        Vendor vendor = null;
        // getCollectionCount is already 0 while filters are active, matching getItemCount.
        int offset = getHeaderCount() + getCollectionCount();
        // The open header exists only when there are open vendors, so the shift is skipped
        // otherwise.
        if (hasOpenVendors()) {
            // shift by open vendor header
            offset += 1;
        }

        int openVendorCount = getOpenVendorCount();
        if (position < offset + openVendorCount) {
            vendor = filteredVendors.openVendors.get(position - offset);
        } else {
            // Past the open vendors, each later group adds one header row before its vendors.
            offset += openVendorCount;
            if (hasTemporarilyClosedVendors()) {
                offset += 1;
                if (position < offset + getTemporarilyClosedVendorCount()) {
                    vendor = filteredVendors.temporaryClosedVendors.get(position - offset);
                    return vendor;
                }
            }

            offset += getTemporarilyClosedVendorCount();
            if (hasClosedVendors()) {
                offset += 1;
                if (position < offset + getClosedVendorCount()) {
                    vendor = filteredVendors.closedVendors.get(position - offset);
                    return vendor;
                }
            }
            // Fallback for a position beyond all groups.
            vendor = new Vendor();
        }
        return vendor;
    }

    /**
     * Each non-empty group adds its vendors plus one header row; 10 open, 0 temporarily closed and
     * 2 closed give 11 + 0 + 3 = 14. A null filteredVendors gives 0.
     */
    private int getVendorRowCount() {
        int rows = 0;
        if (filteredVendors != null) {
            int open = getOpenVendorCount();
            if (open != 0) {
                open++;
            }
            int closed = getClosedVendorCount();
            if (closed != 0) {
                closed++;
            }
            int temporaryClosedCount = getTemporarilyClosedVendorCount();
            if (temporaryClosedCount != 0) {
                temporaryClosedCount++;
            }
            rows += open + closed + temporaryClosedCount;
        }
        return rows;
    }

    /**
     * @return number of open vendors, or 0 if there are none
     */
    private int getOpenVendorCount() {
        return filteredVendors == null || filteredVendors.openVendors == null ? 0 : filteredVendors
                .openVendors.size();
    }

    /**
     * @return number of closed vendors, or 0 if there are none
     */
    private int getClosedVendorCount() {
        return filteredVendors == null || filteredVendors.closedVendors == null ? 0 : filteredVendors
                .closedVendors.size();
    }

    /**
     * @return number of temporarily closed vendors, or 0 if there are none
     */
    private int getTemporarilyClosedVendorCount() {
        return filteredVendors == null || filteredVendors.temporaryClosedVendors == null ? 0 : filteredVendors
                .temporaryClosedVendors.size();
    }

    /**
     * Collections are hidden entirely while filters are active, and count as 0 when the listing,
     * its recommended block or its items are null.
     */
    public int getCollectionCount() {
        return filtersActive || listingResponse == null ||
                (listingResponse.recommended == null) ||
                listingResponse.recommended.items == null ? 0 : listingResponse.recommended.items.size();

    }

    /**
     * One row per event plus one banner row when listingResponse has banners.
     */
    public int getHeaderCount() {
        int count = 0;
        if (listingResponse != null) {
            if (listingResponse.events != null) {
                count += listingResponse.events.size();
            }
            if (ListUtils.isNotEmpty(listingResponse.getBanners())) {
                count++;
            }
        }
        return count;
    }

    private boolean hasOpenVendors() {
        return filteredVendors != null && filteredVendors.openVendors != null && !filteredVendors
                .openVendors.isEmpty();
    }

    private boolean hasClosedVendors() {
        return filteredVendors != null && filteredVendors.closedVendors != null && !filteredVendors
                .closedVendors.isEmpty();
    }

    private boolean hasTemporarilyClosedVendors() {
        return filteredVendors != null && filteredVendors.temporaryClosedVendors != null && !filteredVendors
                .temporaryClosedVendors.isEmpty();
    }

    /**
     * Walks the rows in order: skeleton while loading, 107 with no listing, banner at 0, event
     * rows, collection rows typed by each item's getLayoutType, then each vendor group's header
     * and vendors. Any position past the end gets 107, which is also the single row getItemCount
     * keeps when everything is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (isLoading) {
            return 100;
        }
        if (listingResponse == null) {
            return 107;
        }

        // skip headers and information.
        int offset = getHeaderCount();
        if (position == 0 && ListUtils.isNotEmpty(FoodpandaApplication.exploreListing.getBanners())) {
            // With isPromoBanner the first row is typed 109, otherwise it is the 108 carousel.
            return isPromoBanner ? 109 : 108;
        } else if (position < offset) {
            return 101;
        }

        // handle filtered items separately from vendors.
        int size = getCollectionCount();
        if (position < offset + size) {
            // Collection rows take their type from the collection itself, so the listing data
            // picks among the collection row types.
            return listingResponse.recommended.items.get(position - offset).getLayoutType();
        } else {
            offset += size;
        }

        // open vendors header.
        if (hasOpenVendors()) {
            if (offset == position) {
                return 102;
            } else {
                offset += 1;
            }

            // open vendors if any.
            size = getOpenVendorCount();
            if (position < offset + size) {
                return getVendorViewType(filteredVendors.openVendors.get(position - offset));
            } else {
                offset += size;
            }
        }

        //temporarily closed vendors header if any.
        if (hasTemporarilyClosedVendors()) {
            if (offset == position) {
                return 106;
            } else {
                offset += 1;
            }

            // temporarily closed vendors if any
            size = filteredVendors.temporaryClosedVendors.size();
            if (position < offset + size) {
                return getVendorViewType(filteredVendors.temporaryClosedVendors.get(position - offset));
            } else {
                offset += size;
            }
        }

        // closed vendors header
        if (hasClosedVendors()) {
            if (offset == position) {
                return 105;
            } else {
                offset += 1;
            }

            // closed vendors if any
            size = filteredVendors.closedVendors.size();
            // Closed vendors are the last group; beyond them the 107 fallback applies.
            if (position < offset + size) {
                return getVendorViewType(filteredVendors.closedVendors.get(position - offset));
            }
        }


        return 107;
    }

    /**
     * Chained card only for vendors with at least one chained outlet and integration disabled;
     * integration-enabled vendors use the plain card even with outlets.
     */
    private static int getVendorViewType(Vendor vendor) {
        return vendor.chainedVendors != null && !vendor.chainedVendors.isEmpty() &&
                !vendor.isIntegrationEnabled()
                ? 104 : 103;
    }

    /**
     * Re-reads the static listing and the promo flag without redrawing; notifyListingLoaded does
     * the regrouping and redraw.
     */
    public void refreshListing() {
        listingResponse = FoodpandaApplication.exploreListing;
        isPromoBanner = listingResponse != null && listingResponse.showCategoryView;
    }

    /**
     * Only stores the flag; the skeleton appears or goes at the next notify.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Affects filter bars bound after this call and type 13 holders created after it.
     */
    public void setDishFilters(ExtraBucketHolder dishFilters) {
        this.dishFilters = dishFilters;
    }

    /**
     * Groups the vendors of the loaded listing with the loaded filter state; the list redraws when done
     */
    public void notifyListingLoaded() {
        // With vendor groups present, regrouping runs through VendorFilter and its publishResults
        // redraws; otherwise the list redraws at once and keeps the previous filteredVendors.
        if (listingResponse != null && listingResponse.allVendorIds != null) {
            // performFiltering ignores the argument.
            vendorFilter.filter(null);
        } else {
            notifyDataSetChanged();
        }
    }


    /*
     * Opens the "view all" screen of a collection
     */
    @Override
    public void onClick(View view) {
        // Tags come from the bind helpers; collectionPosition must be set, since unboxing a null
        // tag to int throws NullPointerException.
        int position = (int) view.getTag(R.id.collectionPosition);
        String swimlaneList = (String) view.getTag(R.id.swimlaneList);
        Context context = view.getContext();

        if (context != null) {
            // While loading, a long snackbar is shown instead of opening the collection.
            if (isLoading) {
                Snackbar.make(view, R.string.loading_please_wait, Snackbar.LENGTH_LONG).show();
            } else {
                ExploreCollection collection = (ExploreCollection) view.getTag();
                // productDimensionConfig must be non-null for this switch; "c5" passes the
                // cuisines, other values pass the vendors for intItems and also report the
                // view-all click to AnalyticsTracker.
                switch (collection.productDimensionConfig) {
                    case "c5":
                        Intent intent = new Intent(context, ViewAllVendorsActivity.class);
                        intent.putExtra("swimlaneIndex", position);
                        intent.putExtra("swimlaneList", swimlaneList);
                        intent.putExtra("collectionName", collection.title);
                        intent.putExtra("collectionId", collection.collectionId);
                        intent.putParcelableArrayListExtra("collections",
                                collection.cuisines);
                        context.startActivity(intent);
                        break;
                    default:
                        AnalyticsTracker.trackViewAllClicked(collection.title, "Recommended Screen", "home");
                        Intent intentHome = new Intent(context, ViewAllVendorsActivity.class);
                        intentHome.putExtra("swimlaneIndex", position);
                        intentHome.putExtra("swimlaneList", swimlaneList);
                        intentHome.putExtra("collectionName", collection.title);
                        intentHome.putExtra("collectionId", collection.collectionId);
                        intentHome.putParcelableArrayListExtra("collections",
                                CommonUtils.vendorsByIds(collection.intItems));
                        context.startActivity(intentHome);
                        break;
                }
                // The view is logged with the position from the tag, which is the row position
                // plus one.
                FabricLogger.logCollectionView(position, collection);
            }
        }
    }

    /**
     * Loads the currently selected filters into the adapter
     *
     * @param quantity value each vendor's quantity is matched against when filtering
     * @return the current filter state
     */
    public com.bravalia.foodpanda.android.util.VendorFilter loadFilterState(int quantity) {
        // The shared filter state comes from the application; its selections are copied here for
        // collectVendors.
        com.bravalia.foodpanda.android.util.VendorFilter filter = FoodpandaApplication.getVolleyManager(false);
        selectedCharacteristics = filter.getSelectedCharacteristics();
        selectedCuisines = filter.getSelectedTags();
        selectedIds = filter.getSelectedIds();
        // quantity is stored for matchesQuantity; nothing is regrouped until clearFilter or
        // notifyListingLoaded runs the filter.
        sortOrder = quantity;
        // filtersActive turns on with at least one active filter, which also hides the
        // collections.
        filtersActive = filter.getActiveFilterCount() > 0;
        return filter;
    }

    /**
     * Runs the vendor filter again with the loaded filter state
     */
    public void clearFilter() {
        // Keeps every selection and reruns grouping with the stored state; performFiltering reads
        // listingResponse.allVendorIds without a null check, so a listing with groups must be
        // loaded first.
        vendorFilter.filter(null);
    }

    /**
     * @param filtersActive <code>true</code> when filters are applied to the vendor list else
     *                      <code>false</code>
     */
    public void setFiltersActive(boolean filtersActive) {
        // Only stores the flag; counts and the type 107 holder follow at the next redraw.
        this.filtersActive = filtersActive;
    }

    /**
     * Returns an id for the item at an index inside a collection row, trying int item ids first,
     * then cuisine titles, then ranked order vendor ids, then product ids of quick meal vendors;
     * null when no branch applies or the product is null. The scroll listeners pass the last
     * visible inner index.
     */
    private String getSwimlaneId(int position, ExploreCollection collection) {
        String swimlaneId = null;

        if (CommonUtils.hasPrimaryItems(collection) && collection.intItems.length > 0) {
            // intItems {11, 42} with position 1 gives "42".
            swimlaneId = String.valueOf(collection.intItems[position]);
        } else if (CommonUtils.hasSecondaryItems(collection)) {
            //Use Cuisine Name
            swimlaneId = collection.cuisines.get(position).title;
        } else if (CommonUtils.hasRankingInfo(collection)) {
            swimlaneId = String.valueOf(collection.orderStatuses.get(position).vendor.id);
        } else if (CommonUtils.hasTags(collection)) {
            //Use product Id
            if (collection.vendors != null && collection.vendors.size() > 0) {
                QuickMealVendor qmVendor = collection.vendors.get(position);
                if (qmVendor != null && qmVendor.product != null) {
                    swimlaneId = String.valueOf(qmVendor.product.productId);
                }
            }
        }
        return swimlaneId;
    }

    /**
     * Builds the collection's quick meal vendors from its product ids
     *
     * @param collction - ExploreCollection
     */
    public static void attachQuickMealVendors(ExploreCollection collction) {
        // Rebuilds the collection's vendors from its product ids: each id is looked up in the
        // static listing's products, unknown ids are skipped, and each vendor takes its product's
        // vendorId. With ids a and b where only a is known, the list holds one vendor. stringItems
        // must be non-null, and the previous vendor list is replaced.
        ArrayList<QuickMealVendor> quickMealVendors = new ArrayList<>();
        for (String productId : collction.stringItems) {
            QuickMealVendor quickMealVendor;
            quickMealVendor = new QuickMealVendor();
            quickMealVendor.product = FoodpandaApplication.exploreListing.products.get(productId);

            if (quickMealVendor.product != null) {

                quickMealVendor.id = quickMealVendor.product.vendorId;
                quickMealVendors.add(quickMealVendor);
            }
        }
        collction.vendors = quickMealVendors;
    }

    /**
     * Base View holder for vendor items.
     */
    public static class BaseVendorViewHolder extends RecyclerView.ViewHolder {
        /**
         * The base constructor does not bind views; subclasses call ButterKnife.bind, so every
         * field here stays null in a direct instance.
         */
        @BindView(R.id.expressDelivery)
        public ImageView expressDelivery;
        @BindView(R.id.discountText)
        public TextView discountText;
        @BindView(R.id.advertisement)
        public TextView advertisement;
        @BindView(R.id.newVendorSymbol)
        public TextView newVendorSymbol;
        @BindView(R.id.vendorName)
        public TextView vendorName;
        @BindView(R.id.cuisines)
        public TextView cuisines;
        @BindView(R.id.shortInfo)
        public TextView shortInfo;
        /**
         * The minimum order text lives in the discountInfo view.
         */
        @BindView(R.id.discountInfo)
        public TextView minOrderAmount;
        @BindView(R.id.rating)
        public TextView rating;
        @BindView(R.id.reviews)
        public TextView reviews;
        @BindView(R.id.vendorIcon)
        public AppCompatImageView vendorIcon;

        public BaseVendorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ViewHolder for displaying banners
     */
    private static class BannerPagerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found by id in the constructor rather than through ButterKnife.
         */
        ViewPager viewPager;
        /**
         * Created by each startAutoScroll and cleared by stopAutoScroll; null while the row is off
         * screen.
         */
        Timer bannerTimer;

        BannerPagerViewHolder(View itemView, BannerPagerAdapter adapter) {
            super(itemView);
            Resources resources = itemView.getContext().getResources();
            // The row height is a quarter of the screen width: 1080 px wide gives 270 px.
            this.itemView.getLayoutParams().height = resources.getDisplayMetrics().widthPixels / 4;
            viewPager = (ViewPager) itemView.findViewById(R.id.bannerViewPager);
            viewPager.setAdapter(adapter);
            CirclePageIndicator indicator = (CirclePageIndicator) itemView.findViewById(R.id.pagerIndicator);
            // The circle indicator follows the pager's page changes.
            indicator.setViewPager(viewPager);
        }

        void startAutoScroll() {
            bannerTimer = new Timer();
            // The first advance comes after 4000 ms, then every 4000 ms; the timer thread posts to
            // the pager because view changes must run on the main thread.
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    viewPager.post(() -> {
                        PagerAdapter adapter = viewPager.getAdapter();
                        int count = adapter.getCount();

                        int position = viewPager.getCurrentItem();
                        // The last page wraps to the first: with 3 banners, page 2 goes to 0.
                        if (position == count - 1) {
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(position + 1);
                        }
                    });
                }
            }, 4000, 4000);
        }

        void stopAutoScroll() {
            if (bannerTimer != null) {
                bannerTimer.cancel();
                // purge drops the cancelled task from the timer queue; the field is cleared so the
                // next start creates a fresh timer.
                bannerTimer.purge();
                bannerTimer = null;
            }
        }
    }

    /**
     * The carousel holder logs the last visible banner index whenever scrolling settles.
     */
    static class NewBannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bannerRecycler)
        RecyclerView bannerRecycler;

        class NewBannerScrollListener extends RecyclerView.OnScrollListener {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView's idle scroll state.
                if (newState == 0) {
                    FabricLogger.logBannerScroll(String.valueOf(CommonUtils.lastVisibleItem(recyclerView)));
                }
            }
        }

        public NewBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each holder adds one listener at construction, so the log fires once per settle.
            bannerRecycler.addOnScrollListener(new NewBannerScrollListener());
        }
    }

    /**
     * ViewHolder for displaying "empty list" message.
     */
    class NoServiceAreaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Inner class so the change-location click can reach the adapter's fragment.
         */
        @BindView(R.id.changeLocation)
        AppCompatButton changeLocation;
        @BindView(R.id.emptyHome)
        LinearLayout emptyHome;
        @BindView(R.id.mvp_no_service)
        LinearLayout mvpNoService;
        @BindView(R.id.emptyMessage)
        AppCompatTextView noVendorsMsg;

        @OnClick(R.id.changeLocation)
        public void onClick(View view) {
            // The fragment's activity must be a HomeActivity for this cast; the address search
            // screen starts from it.
            HomeActivity activity = (HomeActivity) restaurantsFragment.getActivity();
            Intent intent = new Intent(activity, AddressSearchActivity.class);
            activity.startActivity(intent);
        }

        public NoServiceAreaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared by the closed (105) and temporarily closed (106) headers.
     */
    static class ClosedVendorsHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.closedRestaurantsHeader)
        AppCompatTextView closedRestaurantsHeader;

        public ClosedVendorsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * View holder for header of open vendors.
     */
    static class OpenVendorsHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.filterUsed)
        View filterUsed;
        @BindView(R.id.openVendorsHeader)
        AppCompatTextView openVendorsHeader;

        public OpenVendorsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.filterButton)
        void onClickFilter(View view) {
            // Posts OpenFiltersEvent; opening the filters is left to whatever subscribes to it.
            EventBus.getDefault().post(new OpenFiltersEvent());
        }
    }

    /**
     * View holder for vendors.
     */
    public static class VendorViewHolder extends BaseVendorViewHolder {
        public VendorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * On Click listener for Vendor Items
         */
        @OnClick(R.id.vendorItem)
        public void onVendorClicked(View view) {
            // Reads the tags onBindViewHolder set; search_text and dish_matches are not set by
            // this adapter, so for its rows they are null and the plain click log is used.
            Vendor vendor = (Vendor) view.getTag();
            int restaurantViewType = (int) view.getTag(R.id.routeId);
            String query = (String) view.getTag(R.id.search_text);
            int position = (int) view.getTag(R.id.shop_position);
            String screenName = null;
            String dishMatches = (String) view.getTag(R.id.dish_matches);
            // Screen names by route id: 1 recommended, 4 view all, 3 search, 70 or 71 chain vendor
            // list, anything else all restaurants.
            if (1 == restaurantViewType) {
                screenName = "Recommended Screen";
            } else if (4 == restaurantViewType) {
                screenName = "View All Screen";
            } else if (3 == restaurantViewType) {
                screenName = "Search Screen";
            } else if (71 == restaurantViewType || 70 == restaurantViewType) {
                screenName = "Chain vendor List | VLP";
            } else {
                screenName = "All Restaurants Screen";
            }
            // Integration-enabled vendors are handed to an EventBus subscriber through a
            // LabeledFlagHolder instead of opening the product page.
            if (vendor.isIntegrationEnabled()) {
                EventBus.getDefault().post(new LabeledFlagHolder
                        (vendor.id, vendor.isIntegrationOnly(), screenName));
            } else {
                if (TextUtils.isEmpty(query)) {
                    FabricLogger.logVendorClick(position, vendor, screenName);
                } else {
                    FabricLogger.logVendorSearchClick(position, vendor, screenName,
                            query, screenName, dishMatches);
                }
                // The context must be the app's base activity for this cast and for
                // overridePendingTransition.
                FoodpandaActivity context = (FoodpandaActivity) view.getContext();
                Intent intent = new Intent(context, VendorProductsActivity.class);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                // The vendor travels through LargeDataExchanger, not as an intent extra.
                LargeDataExchanger.getInstance().setFirstVendor(vendor);
                intent.putExtra("screen", screenName);
                intent.putExtra("restaurant_rank", position);
                // With CLEAR_TOP and SINGLE_TOP, a product screen already in the task has the
                // screens above it closed and receives the new intent instead of a new instance
                // being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                        .FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.slide_left_enter, R.anim
                        .slide_left_exit);
            }
        }
    }

    /**
     * Chained Vendors ViewHolder
     */
    public static class ChainedVendorViewHolder extends BaseVendorViewHolder {
        @BindView(R.id.chainCount)
        public AppCompatTextView chainCount;

        public ChainedVendorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.vendorItem)
        public void onVendorClicked(View view) {
            Vendor vendor = (Vendor) view.getTag();
            int position = (int) view.getTag(R.id.shop_position);
            // Chained cards do not open a vendor; they post the vendor and its list position for a
            // subscriber.
            EventBus.getDefault().post(new ChainVendorHolder(vendor, position));
        }
    }

    /**
     * ViewHolder for event rows
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text set by getEventName from the listing's events.
         */
        @BindView(R.id.event)
        TextView event;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is used for quick meals
     */
    class QuickMealCollectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Inner class so its scroll listener can call getCollection and getSwimlaneId.
         */
        @BindView(R.id.featureText1)
        AppCompatTextView featureText1;
        @BindView(R.id.featureText2)
        AppCompatTextView featureText2;
        @BindView(R.id.backgroundImage)
        AppCompatImageView mBackgroundImage;
        @BindView(R.id.quickMealRecyclerView)
        RecyclerView quickMealRecyclerView;

        @BindView(R.id.viewBgGradient)
        View viewBgGradient;
        /**
         * Guideline between the two feature labels.
         */
        @BindView(R.id.guideline)
        Guideline labelGuideline;

        class QuickMealScrollListener extends RecyclerView.OnScrollListener {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // On idle, finds the collection for this row's adapter position and logs an
                // impression for the last visible inner item when it yields an id.
                if (newState == 0) {
                    int lastVisibleItem = CommonUtils.lastVisibleItem(quickMealRecyclerView);
                    // getAdapterPosition gives NO_POSITION while the row has no settled position;
                    // nothing is logged then.
                    int swimlaneLevelItemPosition = getAdapterPosition();
                    if (swimlaneLevelItemPosition != RecyclerView.NO_POSITION) {
                        ExploreCollection swimlaneCollection = getCollection(swimlaneLevelItemPosition);
                        if (swimlaneCollection != null) {
                            // A collection that passes checks in both groups below is logged once
                            // per group.
                            String itemSwimlaneId = getSwimlaneId(lastVisibleItem, swimlaneCollection);
                            if (!TextUtils.isEmpty(itemSwimlaneId)) {
                                if (CommonUtils.hasPrimaryItems(swimlaneCollection) || CommonUtils.hasRankingInfo
                                        (swimlaneCollection)) {
                                    FabricLogger.logSwimlaneImpression(itemSwimlaneId, String.valueOf
                                            (swimlaneLevelItemPosition), 2);
                                }
                                if (CommonUtils.hasSecondaryItems(swimlaneCollection) || CommonUtils.hasTags
                                        (swimlaneCollection)) {
                                    FabricLogger.logSwimlaneImpression(itemSwimlaneId, String.valueOf
                                            (swimlaneLevelItemPosition), 2);
                                }
                            }
                        }
                    }
                }
            }
        }

        public QuickMealCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Clears listeners from the freshly inflated list before adding this holder's one.
            quickMealRecyclerView.clearOnScrollListeners();
            quickMealRecyclerView.addOnScrollListener(new QuickMealScrollListener());
        }


    }

    /**
     * This is Used for meals not available banner
     */
    static class MealsNotAvailableBannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        AppCompatTextView mTitle;
        @BindView(R.id.desc)
        AppCompatTextView mDescription;
        @BindView(R.id.featureText1)
        AppCompatTextView mFeatureText1;
        @BindView(R.id.featureText2)
        AppCompatTextView mFeatureText2;
        @BindView(R.id.backgroundImage)
        AppCompatImageView mBackgroundImage;
        @BindView(R.id.unavailableBannerBackground)
        AppCompatImageView mUnavailableBannerBackground;
        @BindView(R.id.topCard)
        CardView mTopCard;
        @BindView(R.id.viewBgGradient)
        View viewBgGradient;

        public MealsNotAvailableBannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * This is used for swimlanes
     */
    class GenericCollectionHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Inner class so its scroll listener can map the row position back to a collection.
         */
        @BindView(R.id.contentRecyclerView)
        RecyclerView vendorReyclerView;

        @BindView(R.id.categoryNameView)
        AppCompatTextView categoryName;

        /**
         * Its click is handled by the adapter's onClick.
         */
        @BindView(R.id.viewAllView)
        View viewAllView;

        class GenericCollectionScrollListener extends RecyclerView.OnScrollListener {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Same impression logging as the quick meal row, on the vendor list.
                if (newState == 0) {
                    int lastVisibleItem = CommonUtils.lastVisibleItem(vendorReyclerView);
                    int swimlaneLevelItemPosition = getAdapterPosition();
                    if (swimlaneLevelItemPosition != RecyclerView.NO_POSITION) {
                        ExploreCollection swimlaneCollection = getCollection(swimlaneLevelItemPosition);
                        if (swimlaneCollection != null) {
                            String itemSwimlaneId = getSwimlaneId(lastVisibleItem, swimlaneCollection);
                            if (!TextUtils.isEmpty(itemSwimlaneId)) {
                                if (CommonUtils.hasPrimaryItems(swimlaneCollection) || CommonUtils.hasRankingInfo
                                        (swimlaneCollection)) {
                                    FabricLogger.logSwimlaneImpression(itemSwimlaneId, String.valueOf
                                            (swimlaneLevelItemPosition), 2);
                                }
                                if (CommonUtils.hasSecondaryItems(swimlaneCollection) || CommonUtils.hasTags
                                        (swimlaneCollection)) {
                                    FabricLogger.logSwimlaneImpression(itemSwimlaneId, String.valueOf
                                            (swimlaneLevelItemPosition), 2);
                                }
                            }
                        }
                    }
                }
            }
        }

        public GenericCollectionHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            vendorReyclerView.clearOnScrollListeners();
            vendorReyclerView.addOnScrollListener(new GenericCollectionScrollListener());
        }
    }

    /**
     * Used by types 12 and 13; only type 13 binds the filtersLayout bar.
     */
    public static class ClosedCollectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.closedCollectionRecycler)
        public RecyclerView closedCollectionRecycler;
        @BindView(R.id.collectionTitle)
        TextView collectionTitle;
        @BindView(R.id.filtersLayout)
        public LinearLayout filtersLayout;

        class ClosedCollectionScrollListener extends RecyclerView.OnScrollListener {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    // On idle, logs this row's adapter position through the banner scroll log.
                    FabricLogger.logBannerScroll(String.valueOf(getAdapterPosition()));
                }
            }
        }

        public ClosedCollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Clears listeners from the inflated grid before adding this holder's one.
            closedCollectionRecycler.clearOnScrollListeners();
            closedCollectionRecycler.addOnScrollListener(new ClosedCollectionScrollListener());
        }
    }

    /**
     * ViewHolder for pass intro
     */
    static class CravePassHeaderCollectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its tag holds the listing's user status set by bindCravePassHeader.
         */
        @BindView(R.id.txtEnablePass)
        AppCompatTextView txtCPassCta;

        @BindView(R.id.txtUnlocked)
        AppCompatTextView txtUnlocked;

        public CravePassHeaderCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Opens the Crave Pass popup, if there is one for the user's status
         *
         * @param view the clicked strip
         */
        @OnClick(R.id.txtEnablePass)
        public void onCpStripClicked(View view) {
            // Does nothing unless the context is the app's base activity.
            Context ctx = view.getContext();
            if (ctx instanceof FoodpandaActivity) {
                UserSegmentStatus userSegmentStatus = (UserSegmentStatus) view.getTag();
                FoodpandaActivity activity = (FoodpandaActivity) ctx;
                // The popup state from CravePassHelper supplies the intent; a null intent starts
                // nothing.
                Intent intent = CravePassHelper.createCravePassPopupState(activity, userSegmentStatus,
                        1, true).getIntent();
                // The popup starts for a result with request code 2602, which the activity's
                // result handler receives.
                if (intent != null) {
                    activity.startActivityForResult(intent, 2602);
                }
            }
        }

    }

    /**
     * ViewHolder for displaying Crave party hero banner
     */
    static class HeroBannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Image height and texts are set at bind by bindHeroBanner.
         */
        @BindView(R.id.layoutCpartyHero)
        ConstraintLayout layoutCpartyHero;

        @BindView(R.id.imgCraveBanner)
        AppCompatImageView imgCravebanner;

        @BindView(R.id.txtHeroMsg)
        AppCompatTextView txtHeroMsg;

        @BindView(R.id.txtHeroMsgDesc)
        AppCompatTextView txtHeroMsgDesc;

        public HeroBannerViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * ViewHolder for displaying Crave party Vendor collection
     */
    class CpVendorCollectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Inner class so the scroll listener can reach getCollection; shared by types 8 and 10,
         * which size the inner list differently.
         */
        @BindView(R.id.layoutCparty)
        ConstraintLayout layoutCparty;

        @BindView(R.id.txtTitle)
        AppCompatTextView txtTitle;

        @BindView(R.id.txtDesc)
        AppCompatTextView txtDesc;

        @BindView(R.id.rvCraveParty)
        RecyclerView recycViewCraveParty;

        @BindView(R.id.cardCPartyGenericUnAvailable)
        CardView cardCPartyGenericUnAvailable;

        @BindView(R.id.txtTitleUnavailable)
        AppCompatTextView txtTitleUnavailable;

        @BindView(R.id.txtMsg)
        AppCompatTextView txtMsg;

        @BindView(R.id.txtMsgDesc)
        AppCompatTextView txtMsgDesc;

        /**
         * Only type 10 binds view all; its clicks go to the adapter's onClick.
         */
        @BindView(R.id.viewAllCrave)
        AppCompatTextView viewAllCrave;


        class CpVendorScrollListener extends RecyclerView.OnScrollListener {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    // Uses the scrolled list passed in, which is this holder's inner list.
                    int lastVisibleItem = CommonUtils.lastVisibleItem(recyclerView);
                    int swimlaneLevelItemPosition = getAdapterPosition();
                    if (swimlaneLevelItemPosition != RecyclerView.NO_POSITION) {
                        ExploreCollection swimlaneCollection = getCollection(swimlaneLevelItemPosition);
                        if (swimlaneCollection != null) {
                            String itemSwimlaneId = getSwimlaneId(lastVisibleItem, swimlaneCollection);
                            if (!TextUtils.isEmpty(itemSwimlaneId)) {
                                if (CommonUtils.hasPrimaryItems(swimlaneCollection) || CommonUtils.hasRankingInfo
                                        (swimlaneCollection)) {
                                    FabricLogger.logSwimlaneImpression(itemSwimlaneId, String.valueOf
                                            (swimlaneLevelItemPosition), 2);
                                }
                                if (CommonUtils.hasSecondaryItems(swimlaneCollection) || CommonUtils.hasTags
                                        (swimlaneCollection)) {
                                    FabricLogger.logSwimlaneImpression(itemSwimlaneId, String.valueOf
                                            (swimlaneLevelItemPosition), 2);
                                }
                            }
                        }
                    }
                }
            }
        }


        public CpVendorCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            recycViewCraveParty.clearOnScrollListeners();
            recycViewCraveParty.addOnScrollListener(new CpVendorScrollListener());
        }
    }

    /**
     * ViewHolder for displaying the Crave party separator
     */
    static class SeperatorViewHolder extends RecyclerView.ViewHolder {

        /**
         * Loaded from the collection's background image in the type 9 bind.
         */
        @BindView(R.id.imgDivider)
        AppCompatImageView imgdivider;

        public SeperatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shown for type 107 while filters are active; it has nothing to bind.
     */
    static class EmptyVendorsListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.emptyVendorListView)
        View emptyVendorsListView;

        public EmptyVendorsListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Result of one grouping run; any list stays null when its key is absent from allVendorIds or
     * its ids are null, and the counts treat that as empty.
     */
    private static class VendorGroups {
        ArrayList<Vendor> openVendors;
        ArrayList<Vendor> closedVendors;
        ArrayList<Vendor> temporaryClosedVendors;
    }

    /**
     * filter(null) runs performFiltering on a worker thread and publishResults on the main thread,
     * so grouping reads adapter fields from that worker thread.
     */
    private class VendorFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence search) {
            VendorGroups groups = new VendorGroups();
            // listingResponse and its allVendorIds must be non-null here.
            int length = listingResponse.allVendorIds.size();

            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // group
                    groupVendors(listingResponse.allVendorIds.get(i), groups);
                }
            }

            // The results hold the VendorGroups; publishResults casts them back.
            FilterResults results = new FilterResults();
            results.values = groups;
            // The filtered event is posted from the worker thread, before publishResults replaces
            // filteredVendors.
            EventBus.getDefault().post(new VendorsFilteredEvent());
            com.bravalia.foodpanda.android.util.VendorFilter volleyFilter =
                    FoodpandaApplication.getVolleyManager(false);
            // Filter use is logged only with active filters, with the open vendor count or 0.
            if (volleyFilter.getActiveFilterCount() > 0) {
                FabricLogger.logFiltersApplied(volleyFilter.getSelectedIdsText(),
                        volleyFilter.getSelectedTagsText(),
                        volleyFilter.getSelectedCharacteristicsText(),
                        volleyFilter.getSortLabel(),
                        groups.openVendors != null ? groups.openVendors.size() : 0,
                        true);
            }

            return results;
        }

        /**
         * Puts the vendors of the given group into the open, temporarily closed or closed list of
         * {@code groups}
         *
         * @param vendors a {@link VlpVendors}
         * @param groups  holder of the open, temporarily closed and closed groups of {@link Vendor}
         */
        private void groupVendors(VlpVendors vendors, VendorGroups groups) {
            // Groups with a null or empty key are skipped; keys are matched exactly and
            // case-sensitively, and a later group with the same key replaces an earlier one.
            if (vendors != null && !TextUtils.isEmpty(vendors.getKey())) {
                switch (vendors.getKey()) {
                    case "open":
                        // Each group's disabled flag is copied onto its vendors.
                        groups.openVendors = collectVendors(vendors.getVendorIds());
                        if (groups.openVendors != null) {
                            markDisabled(groups.openVendors, vendors.isDisabled());
                        }
                        break;
                    case "temporaryClosed":
                        groups.temporaryClosedVendors = collectVendors(vendors.getVendorIds());
                        if (groups.temporaryClosedVendors != null) {
                            markDisabled(groups.temporaryClosedVendors, vendors.isDisabled());
                        }
                        break;
                    case "closed":
                        groups.closedVendors = collectVendors(vendors.getVendorIds());
                        if (groups.closedVendors != null) {
                            markDisabled(groups.closedVendors, vendors.isDisabled());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Sets the disabled flag on each vendor in the given list
         *
         * @param vendors  vendor list
         * @param disabled {@code true} to disable
         */
        private void markDisabled(ArrayList<Vendor> vendors, boolean disabled) {
            int size = vendors.size();
            for (int i = 0; i < size; i++) {
                Vendor vendor = vendors.get(i);
                // Sets the flag on the Vendor objects held in the list.
                vendor.disabled = disabled;
            }
        }

        /**
         * Turns a group's vendor ids into a filtered, sorted list; null ids give null. Every id
         * must exist in listingResponse.vendors, since the match calls run on the looked-up
         * vendor.
         */
        private ArrayList<Vendor> collectVendors(int[] ids) {
            if (ids != null) {
                ArrayList<Vendor> vendors = new ArrayList<>();
                SparseArray<Vendor> hash = listingResponse.vendors;
                for (int id : ids) {
                    // SparseArray.get returns null for an unknown id.
                    Vendor vendor = hash.get(id);

                    // keep only vendors matching every active filter
                    if (vendor.matchesCharacteristics(selectedCharacteristics)
                            && vendor.matchesCuisines(selectedCuisines)
                            && vendor.matchesDeal(searchQuery)
                            && vendor.matchesBudgets(selectedIds)
                            && vendor.matchesQuantity(sortOrder)
                            && (!filtersActive || !vendor.test)) {
                        // Kept only when it passes every match; test vendors are dropped only
                        // while filters are active.
                        vendors.add(vendor);
                    }
                }

                com.bravalia.foodpanda.android.util.VendorFilter volleyFilter = FoodpandaApplication
                        .getVolleyManager(
                                false);
                // Sorted by the shared filter's sort option before tags are cleared and chains
                // merged, so merging works on the sorted order.
                com.bravalia.foodpanda.android.util.VendorFilter.sortVendors(vendors, volleyFilter.getSortOption());
                vendors = VendorListUtils.clearVendorTags(vendors);
                // The returned list, not the input, becomes the group.
                vendors = VendorListUtils.mergeChainVendors(vendors);
                return vendors;
            }
            return null;
        }

        @Override
        protected void publishResults(CharSequence textToSearch, Filter.FilterResults results) {
            // Runs on the main thread; replacing the groups and notifying together keeps counts
            // and rows in step.
            filteredVendors = (VendorGroups) results.values;
            notifyDataSetChanged();
        }
    }
}
