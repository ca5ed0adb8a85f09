/*
 * Supplies the explore screen's RecyclerView with one row per ExploreCollection plus a trailing
 * footer row. Each row's layout is chosen from the collection's banners, item arrays, cuisines,
 * key and productDimensionConfig code. updateCollections swaps in the list, reads the
 * application's shared listing response, tracks event titles and rebinds every row. It then either
 * launches the pass popup screen or routes the popup into the list, depending on flags in cart
 * storage. getItemViewType, onCreateViewHolder and onBindViewHolder share a set of integer view
 * types, and rows with several banners get a Timer-driven carousel that stops on rebind and on
 * detach. View-all taps read the collection, a 1-based position and a name list that binding
 * stored as view tags, then open ViewAllVendorsActivity; until setLoading(false) is called, they
 * only show a wait message.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.cravepass.CravePassHelper;
import com.bravalia.foodpanda.android.cravepass.CravePassPopupState;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.segments.UserSegmentStatus;
import com.bravalia.foodpanda.android.data.models.vendors.Banner;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.explore.activities.ViewAllVendorsActivity;
import com.bravalia.foodpanda.android.explore.fragments.ExploreFragment;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.image.glide.ImageTransformation;
import com.bravalia.foodpanda.android.uiUtils.views.drawables.GradientBuilder;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.events.ViewAllVendorsEvent;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance is the click listener for every view-all view that binding tags, so onClick must
 * rebuild everything it needs from the tapped view's tags rather than from a position field.
 * Positions 0 to size-1 map onto mCollections, and the extra last position is the footer button.
 */
public class ExploreMainAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Static and public, so every adapter instance and any other class share one value. The
     * inner-list holders set it to true when one of their horizontal lists comes to rest, and
     * nothing in this class sets it back to false.
     */
    public static boolean userScrolled = false;
    /**
     * Read only by scheduleCravePassPopup: when true, the follow-up step runs at once in the
     * calling frame; when false, it is posted to run 1500 ms later.
     */
    public static boolean skipScrollDelay = false;
    /**
     * Divisor that turns screen width into the hero image height; for a 1080 px wide screen, 1080
     * / 2.68 = 402.98, which the int cast truncates to 402 px.
     */
    private static float widthRatio = 2.68f;

    /**
     * The view-type numbers below must stay distinct, because getItemViewType, onCreateViewHolder
     * and onBindViewHolder all switch on them. getItemViewType returns -1 for a collection that
     * matches none of them, and that value lands in the default branch of both switches.
     */
    private final int VIEW_TYPE_BANNER = 1;
    private final int VIEW_TYPE_HEADER_ONLINE = 2;
    private final int VIEW_TYPE_HEADER_OFFLINE = 3;
    private final int VIEW_TYPE_HEADER_CUISINES = 4;
    private final int VIEW_TYPE_EVENT = 0;
    private final int VIEW_TYPE_FOOTER_ONLINE = 5;
    private final int VIEW_TYPE_QM_COLLECTION = 6;
    private final int VIEW_TYPE_QM_UNAVAILABLE_BANNER = 7;
    private final int VIEW_TYPE_CPARTY = 8;
    private final int VIEW_TYPE_GENERIC_CPARTY = 9;
    private final int VIEW_TYPE_GENERIC_FOOTER_CPARTY = 10;
    private final int VIEW_TYPE_CRAVEPARTY_SEPARATOR = 11;
    private final int VIEW_TYPE_CRAVEPASS_STRIP = 12;
    private int mSelectedPosition = -1;
    /**
     * Replaced by reference in updateCollections, not copied, so the adapter and the caller share
     * one list, and getCollections hands back that same object.
     */
    private ArrayList<ExploreCollection> mCollections = new ArrayList<>(1);
    /**
     * Copy of the banners from the last bound collection that had more than one banner;
     * BannerScrollTask walks it, and it is emptied on detach.
     */
    private ArrayList<Banner> mBanners = new ArrayList<>(1);
    private GlideRequestManager mRequestManager;
    private boolean mLoading = true;
    /**
     * Ids of banners whose slider event has already been sent; because it is a set, each id is
     * tracked once for the life of this adapter, however many times the carousel cycles.
     */
    private Set<String> mShownBannerIds = new HashSet<>(1);
    private ExploreFragment mFragment;
    private HashMap<String, Boolean> mVisibilityFlags = new HashMap<>(6);
    /**
     * Starts at Integer.MAX_VALUE and is lowered only by findFirstCollectionIndex, from the
     * priorities of the leading collections it skips.
     */
    private int mPosition = Integer.MAX_VALUE;
    private boolean mPaused;
    /**
     * Index of the banner the next carousel tick moves to; it wraps to 0 once it reaches the
     * banner count and is not reset when the carousel restarts.
     */
    private int mBannerPosition;
    /**
     * At most one carousel timer is kept here; the bind code stops it before starting another, so
     * an older Timer thread is not left running.
     */
    private Timer mBannerTimer;
    /**
     * Each of these adapter fields points at the adapter of the holder of that type most recently
     * created or bound; with several such rows, the earlier holders' adapters are no longer
     * reachable from these fields.
     */
    private ViewAllVendorsRecyclerAdapter mVendorsAdapter;
    private BannerPagerAdapter mBannerPagerAdapter;
    private QuickMealAdapter mQuickMealAdapter, mCpartyQuickMealAdapter;
    /**
     * Set when the adapter is attached; updateSegmentBanner scrolls through it, so that path needs
     * the adapter to be attached first.
     */
    private RecyclerView mRecyclerView;
    /**
     * Snapshot of the application's shared listing, refreshed on each updateCollections call; the
     * popup methods, the pass strip binding and the view-all name lists all read it.
     */
    private ExploreListingResponse mListingResponse;
    /**
     * Built once in the constructor: a Glide request that decodes into PictureDrawable and runs
     * ImageTransformation as its listener, reused to load each theme icon URL.
     */
    private RequestBuilder<PictureDrawable> mRequest;
    /**
     * The delayed popup step. Each schedule makes a new Handler, which binds to the looper of the
     * thread that calls scheduleCravePassPopup.
     */
    private Runnable mPendingRunnable;
    private Handler mHandler;
    private RecyclerView.SmoothScroller mSmoothScroller;
    /**
     * Computed once in the constructor, so a later change of screen width does not update it.
     */
    private int heroHeight;

    public ExploreMainAdapter(GlideRequestManager glideRequestManager, ExploreFragment fragment) {
        mRequestManager = glideRequestManager;
        this.mFragment = fragment;
        // Built from a request manager obtained for the fragment, separate from the injected
        // glideRequestManager used for the other image loads.
        mRequest = GlideHelper.getRequestManager(mFragment)
                .as(PictureDrawable.class)
                .listener(new ImageTransformation());
        // mFragment must be assigned before this call. computeHeroHeight returns 0 when the
        // fragment or its activity is missing, and a zero height would collapse the hero image
        // rows.
        heroHeight = computeHeroHeight();
        if (fragment.getActivity() != null) {
            // The smooth scroller needs a Context, so it is created only while the fragment has an
            // activity; otherwise the field stays null.
            mSmoothScroller = new LinearSmoothScroller(fragment.getActivity()) {
                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START lines up the target row's top with the list's top, instead of
                    // scrolling the least distance; the target is set to row 0 below.
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            mSmoothScroller.setTargetPosition(0);
        }
    }

    /**
     * Keeps the RecyclerView this adapter is attached to, so later code can scroll it to a given
     * row.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * Swaps in a new list of collections and redraws the screen. The steps run in this order: read
     * the shared listing, adopt the list, and send one analytics label per event title when no
     * collection already carries the key "events". Then every row is rebound, and finally a pass
     * popup path is picked from two flags in cart storage.
     */
    public void updateCollections(ArrayList<ExploreCollection> collections) {
        // Read first because the popup methods called at the end dereference
        // mListingResponse.userStatus.
        mListingResponse = FoodpandaApplication.exploreListing;
        int exploreEventsCollection = 0;
        mCollections.clear();

        mCollections = collections;
        if (mListingResponse != null && mListingResponse.events != null) {
            exploreEventsCollection = mListingResponse.events.size();
        }

        // Event titles are logged only if there is at least one collection, the listing has
        // events, and no collection's key equals "events" ignoring case. With events ["A", "",
        // "B"] and no such collection, two labels are tracked: "A" and "B".
        if (mCollections.size() > 0 && exploreEventsCollection > 0 && !containsEventsCollection(mCollections)) {
            int exploreEventIndex = 0;
            while (exploreEventIndex < exploreEventsCollection) {
                if (mListingResponse != null && mListingResponse.events != null
                        && mListingResponse.events.size() > 0) {
                    String eventTitle = mListingResponse.events.get(exploreEventIndex);
                    // Null or empty titles are skipped, so an empty string in the event list
                    // produces no analytics call.
                    if (!TextUtils.isEmpty(eventTitle)) {
                        logEmergencyBanner(eventTitle);
                    }
                }
                exploreEventIndex++;
            }
        }
        // All rows are rebound before the popup logic runs, which may then change one "s1"
        // collection in place and rebind only that row.
        notifyDataSetChanged();

        // Both flags default to false. A disabled flag of true skips the popup entirely.
        // Otherwise, if the popup was already shown, the in-list path of scheduleCravePassPopup
        // runs; on a first visit with nothing stored, the popup activity is launched.
        if (!FoodpandaApplication.getCartStorage().getBoolean("cp_popup_disabled", false)) {
            boolean bShownForCpParty = FoodpandaApplication.getCartStorage().getBoolean("cp_popup_shown", false);
            if (bShownForCpParty) {
                scheduleCravePassPopup();
            } else
                showCravePassPopup();
        }
    }

    /**
     * Opens the pass popup screen at once. It needs a listing already read by updateCollections,
     * and it returns without effect when the listing has no user status or the fragment has no
     * activity. The popup starts only when the built state has both a title and an intent.
     */
    public void showCravePassPopup() {
        final UserSegmentStatus cravePassSegment = mListingResponse.userStatus;
        if (cravePassSegment == null || mFragment == null || mFragment.getActivity() == null)
            return;
        // The state is built from the user's segment status. Its int form is stored under
        // "cp_state" before the title check, so the latest state is saved even when nothing is
        // shown.
        final CravePassPopupState mCachedCravePassState = CravePassHelper.createCravePassPopupState(mFragment.getActivity(),
                cravePassSegment, 1, false);
        FoodpandaApplication.getCartStorage().putInt("cp_state", mCachedCravePassState.getState());
        if (mCachedCravePassState.getTitle() != null) {
            Intent intent = mCachedCravePassState.getIntent();
            if (intent != null) {
                // Started from the activity with request code 2602, so the result arrives in the
                // activity's onActivityResult, not the fragment's.
                mFragment.getActivity().startActivityForResult(intent, 2602);
            }

        }
    }

    /**
     * Shows the pass offer inside the list instead of as a screen. After the same early returns
     * and state save as showCravePassPopup, it first tries to put the title into an existing "s1"
     * collection. Only if none exists does it work out the first real collection's index and hand
     * off to onCravePassDelay, either after 1500 ms or, when skipScrollDelay is set, at once.
     */
    public void scheduleCravePassPopup() {

        final UserSegmentStatus cravePassSegment = mListingResponse.userStatus;
        if (cravePassSegment == null || mFragment == null || mFragment.getActivity() == null)
            return;
        final CravePassPopupState mCachedCravePassState = CravePassHelper.createCravePassPopupState(mFragment.getActivity(),
                cravePassSegment, 1, false);
        FoodpandaApplication.getCartStorage().putInt("cp_state", mCachedCravePassState.getState());

        if (mCachedCravePassState.getTitle() != null) {

            // isFinishOnResult travels through the collection's key as the text "true" or "false",
            // which the pass strip binding later compares to decide whether txtUnlocked shows.
            if (updateSegmentBanner(mCachedCravePassState.getTitle(), mCachedCravePassState.isFinishOnResult()))
                return;

            // The index is taken now, so the delayed step receives the position as it was when
            // scheduled, even if the list changes during the 1500 ms.
            final int firstCollectionIndex = findFirstCollectionIndex();

            if (!skipScrollDelay) {
                mPendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        onCravePassDelay(true, mCachedCravePassState, firstCollectionIndex);
                    }
                };

                mHandler = new Handler();
                mHandler.postDelayed(mPendingRunnable, 1500);
            } else
                onCravePassDelay(false, mCachedCravePassState, firstCollectionIndex);

        }
    }

    private void onCravePassDelay(boolean bDelayAdded, CravePassPopupState cachedCravePassState, int firstCollectionIndex) {
    }

    /**
     * Returns the index of the first collection whose productDimensionConfig is neither null nor
     * "events", or 0 when there is none; for configs [null, "events", "c1"] it returns 2. While
     * skipping the leading collections, it also lowers mPosition: with priorities 5 then 3 on the
     * skipped ones, mPosition goes from Integer.MAX_VALUE to 4 and then to 2.
     */
    private int findFirstCollectionIndex() {
        int len = mCollections.size();
        int firstCollectionIndex = 0;
        for (int i = 0; i < len; i++) {
            ExploreCollection con = mCollections.get(i);
            if (con.productDimensionConfig == null || con.productDimensionConfig.equals("events")) {
                if (mPosition > con.priority) {
                    mPosition = con.priority - 1;
                }
                continue;
            } else {
                // The break stops at the first qualifying collection, so later collections never
                // touch mPosition.
                firstCollectionIndex = i;
                break;
            }
        }
        return firstCollectionIndex;
    }

    /**
     * Finds the first non-null collection whose productDimensionConfig is exactly "s1", writes the
     * popup title into its title and the flag into its key, rebinds that row and jumps the list to
     * it without animation. Returns true when such a row was found, which lets
     * scheduleCravePassPopup stop there, and false when the list has none.
     */
    private boolean updateSegmentBanner(String coachmarkPopup, boolean skipWindow) {
        int size = mCollections.size();
        for (int i = 0; i < size; i++) {
            ExploreCollection collection = mCollections.get(i);
            if (collection != null) if ("s1".equals(collection.productDimensionConfig)) {
                collection.title = coachmarkPopup;
                collection.key = String.valueOf(skipWindow);
                // Only row i is rebound, and the other rows keep their bound state.
                // scrollToPosition needs mRecyclerView, which is set only once the adapter is
                // attached.
                notifyItemChanged(i);
                mRecyclerView.scrollToPosition(i);
                return true;
            }
        }
        return false;
    }

    // Height of the crave party hero image, derived from the screen width.
    private int computeHeroHeight() {
        // Both the fragment and its activity must be present, otherwise 0 is returned; the width
        // itself comes from the application's resources. Example: widthPixels 720 gives 720 / 2.68
        // = 268.65, which the int cast truncates to 268.
        if (mFragment != null && mFragment.getActivity() != null) {
            final DisplayMetrics displayMetrics = FoodpandaApplication.instance
                    .getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int height = (int) (screenWidth / widthRatio);
            return height;
        }
        return 0;
    }

    /**
     * Tracks the title through AnalyticsTracker together with two fixed strings, "QM-Banner" and
     * "qm-banner.emergency".
     */
    private void logEmergencyBanner(String title) {
        AnalyticsTracker.trackQmBannerLabel("QM-Banner", "qm-banner.emergency", title);
    }

    /**
     * Null collections and null keys are skipped, the key comparison ignores case, and the loop
     * stops at the first match; an empty list gives false.
     */
    private boolean containsEventsCollection(ArrayList<ExploreCollection> collections) {
        boolean eventsExist = false;
        for (ExploreCollection collection : collections) {
            if (collection != null && collection.key != null && "events".equalsIgnoreCase(collection.key)) {
                eventsExist = true;
                break;
            }
        }
        return eventsExist;
    }

    /**
     * Builds one holder per view type and wires its child adapter and click listener here, once,
     * so binding only has to refresh content when RecyclerView recycles the holder. Header,
     * offline, cuisine, default and separator rows hand their view-all views to this adapter's
     * onClick.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                // Each banner holder gets a fresh pager adapter and the field is replaced, so
                // binding later feeds banners to the adapter of the most recently created banner
                // holder.
                mBannerPagerAdapter = new BannerPagerAdapter(mRequestManager, mFragment);
                return new BannerViewHolder(UiHelper.inflateView(parent, R.layout.item_banners_view_pager), mBannerPagerAdapter);

            case VIEW_TYPE_HEADER_ONLINE:
                GenericCollectionHeaderViewHolder headerOnlineVendorViewHolder =
                        new GenericCollectionHeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_collection_layout));
                // "c1" rows with items use ExploreOrderAgainAdapter for their horizontal list,
                // while offline and default rows use ViewAllVendorsRecyclerAdapter.
                headerOnlineVendorViewHolder.vendorReyclerView.setAdapter(new ExploreOrderAgainAdapter(mRequestManager));
                headerOnlineVendorViewHolder.viewAllView.setOnClickListener(this);
                return headerOnlineVendorViewHolder;

            case VIEW_TYPE_HEADER_OFFLINE:
                GenericCollectionHeaderViewHolder headerOfflineVendorViewHolder =
                        new GenericCollectionHeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_collection_layout));
                headerOfflineVendorViewHolder.vendorReyclerView.setAdapter(new ViewAllVendorsRecyclerAdapter(mRequestManager));
                headerOfflineVendorViewHolder.viewAllView.setOnClickListener(this);
                return headerOfflineVendorViewHolder;

            case VIEW_TYPE_HEADER_CUISINES:
                GenericCollectionHeaderViewHolder cuisinesVendorViewHolder =
                        new GenericCollectionHeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_collection_layout));

                // Cuisine rows register the view-all listener too, although binding keeps that
                // view hidden.
                cuisinesVendorViewHolder.vendorReyclerView.setAdapter(new CuisinesAdapter(mRequestManager));
                cuisinesVendorViewHolder.viewAllView.setOnClickListener(this);
                return cuisinesVendorViewHolder;

            case VIEW_TYPE_FOOTER_ONLINE:
                return new ViewAllButtonViewHolder(UiHelper.inflateView(parent, R.layout.item_view_all_vendors_button));

            case VIEW_TYPE_EVENT:
                return new EventViewHolder(UiHelper.inflateView(parent, R.layout.item_event));

            case VIEW_TYPE_QM_COLLECTION:
                // The field is overwritten for each quick-meal holder created, as
                // mCpartyQuickMealAdapter is in the crave party branch below.
                mQuickMealAdapter =
                        new QuickMealAdapter(mRequestManager);
                QuickMealCollectionViewHolder quickMealCollectionViewHolder =
                        new QuickMealCollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_qm_collection_layout));
                quickMealCollectionViewHolder.quickMealRecyclerView.setAdapter(mQuickMealAdapter);
                return quickMealCollectionViewHolder;

            case VIEW_TYPE_QM_UNAVAILABLE_BANNER:
                return new MealsNotAvailableBannerViewHolder(UiHelper.inflateView(parent, R.layout.item_meal_not_available));

            case VIEW_TYPE_CPARTY:
                return new CravePartyCollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_cparty_hero));

            case VIEW_TYPE_GENERIC_CPARTY:
                mCpartyQuickMealAdapter = new QuickMealAdapter(mRequestManager);
                CravePartyGenericCollectionViewHolder cPartyGenericCollectionHolder =
                        new CravePartyGenericCollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_cparty_generic));
                // The minimum height comes from the cm_recyclerview_height dimension, and the cast
                // drops the fractional pixels.
                cPartyGenericCollectionHolder.recycViewCraveParty.setMinimumHeight((int) mFragment.getResources().getDimension(R.dimen.cm_recyclerview_height));
                cPartyGenericCollectionHolder.recycViewCraveParty.setAdapter(mCpartyQuickMealAdapter);
                return cPartyGenericCollectionHolder;

            case VIEW_TYPE_GENERIC_FOOTER_CPARTY:
                return new CravePartyFooterCollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_cparty_separator));

            // Separator rows reuse the generic crave party layout but clear the minimum height and
            // make the list wrap its content, so the list is only as tall as its items. They use
            // CravePartyCollectionAdapter and route viewAllCrave taps to onClick.
            case VIEW_TYPE_CRAVEPARTY_SEPARATOR:
                CravePartyGenericCollectionViewHolder cPartyCollectionSeperator =
                        new CravePartyGenericCollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_cparty_generic));
                cPartyCollectionSeperator.recycViewCraveParty.setMinimumHeight(0);
                cPartyCollectionSeperator.recycViewCraveParty.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                cPartyCollectionSeperator.recycViewCraveParty.setAdapter(new CravePartyCollectionAdapter(mRequestManager));
                cPartyCollectionSeperator.viewAllCrave.setOnClickListener(this);
                return cPartyCollectionSeperator;

            case VIEW_TYPE_CRAVEPASS_STRIP:
                CravePassHeaderCollectionViewHolder cravePassHeaderCollectionViewHolder =
                        new CravePassHeaderCollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_cparty_pass_intro));
                return cravePassHeaderCollectionViewHolder;
            // Covers -1 from getItemViewType and any other number: a plain collection row that the
            // default bind branch hides.
            default:
                GenericCollectionHeaderViewHolder holder =
                        new GenericCollectionHeaderViewHolder(UiHelper.inflateView(parent, R.layout.item_collection_layout));
                holder.vendorReyclerView.setAdapter(new ViewAllVendorsRecyclerAdapter(mRequestManager));
                holder.viewAllView.setOnClickListener(this);
                return holder;

        }
    }

    /**
     * Fills a recycled holder from the collection at its position. The holder's view type picks
     * the branch, and content that is absent in the data turns the matching view GONE or INVISIBLE
     * in most branches. The last position has no collection and is the footer, whose branch does
     * nothing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first time row 0 binds after a start time was recorded, the elapsed milliseconds are
        // tracked and the start time is zeroed. Later binds of row 0 then send nothing until the
        // start time is set again.
        if (position == 0) {
            if (FoodpandaApplication.startTime != 0) {
                AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Recommended Screen", "home");
                FoodpandaApplication.startTime = 0;
            }
        }
        // Only GenericCollectionHeaderViewHolder, used by the header, cuisine and default types,
        // passes these instanceof checks. Every other holder leaves vendorViewHolder null, and the
        // header branches test for null before using it.
        GenericCollectionHeaderViewHolder vendorViewHolder = null;
        if (!(holder instanceof BannerViewHolder) && !(holder instanceof ViewAllButtonViewHolder)
                && !(holder instanceof EventViewHolder)
                && !(holder instanceof QuickMealCollectionViewHolder)
                && !(holder instanceof MealsNotAvailableBannerViewHolder)
                && !(holder instanceof CravePartyFooterCollectionViewHolder)
                && !(holder instanceof CravePartyGenericCollectionViewHolder)
                && !(holder instanceof CravePartyCollectionViewHolder)
                && !(holder instanceof CravePassHeaderCollectionViewHolder)) {
            vendorViewHolder = (GenericCollectionHeaderViewHolder) holder;
        }
        // The footer position gets null instead of an index one past the end of mCollections.
        final ExploreCollection collection = position != getItemCount() - 1 ? mCollections.get(position) : null;

        switch (holder.getItemViewType()) {
            // Reads mCollections directly; the last position is given the footer type, so an event
            // row's position is always in range.
            case VIEW_TYPE_EVENT:
                if (holder instanceof EventViewHolder) {
                    ((EventViewHolder) holder).event.setText(mCollections.get(position).title);
                }
                break;
            case VIEW_TYPE_BANNER:
                if (holder instanceof BannerViewHolder) {
                    // getItemViewType gives this type only to collections with a non-empty banner
                    // list, so banners is not null here.
                    if (collection != null && mBannerPagerAdapter != null) {
                        mBannerPagerAdapter.setBanners(collection.banners);
                        // With two or more banners, the old timer is stopped, a new one drives
                        // this holder's pager, and the banners are copied into mBanners for the
                        // task to read. A single banner only stops the timer, so it stays still.
                        // Example: three banners give a tick every 4 s, at indexes 0, 1, 2, 0.
                        if (collection.banners.size() > 1) {
                            stopBannerAutoScroll();
                            startBannerAutoScroll(((BannerViewHolder) holder).bannerPager);
                            mBanners.clear();
                            mBanners.addAll(collection.banners);
                        } else {
                            stopBannerAutoScroll();
                        }
                    }
                }
                break;
            case VIEW_TYPE_HEADER_ONLINE:
                // These rows need items; an empty array hides the list, the title and the view-all
                // view instead.
                if (collection != null && vendorViewHolder != null && collection.intItems != null) {
                    int size = collection.intItems.length;
                    if (size > 0) {
                        vendorViewHolder.categoryName.setText(collection.title);

                        // View all shows when there are more items than the row's horizontalCount,
                        // or more than 8 in all. Examples: horizontalCount 5 with 6 items shows
                        // it; horizontalCount 10 with 9 items shows it through the second test;
                        // horizontalCount 10 with 8 items hides it.
                        if (size > collection.horizontalCount || size > 8) {
                            // onClick reads these three tags: the collection itself, a 1-based
                            // position (row 0 is tagged 1), and the names that CommonUtils builds
                            // from the listing and this row's items.
                            vendorViewHolder.viewAllView.setTag(collection);
                            vendorViewHolder.viewAllView.setTag(R.id.collectionPosition, position + 1);
                            vendorViewHolder.viewAllView.setTag(R.id.swimlaneList, CommonUtils.buildFilteredCollectionNames(mListingResponse, collection.intItems));
                            vendorViewHolder.viewAllView.setVisibility(View.VISIBLE);
                        } else {
                            vendorViewHolder.viewAllView.setVisibility(View.GONE);
                        }

                        ExploreOrderAgainAdapter orderAgainAdapter =
                                (ExploreOrderAgainAdapter) vendorViewHolder.vendorReyclerView.getAdapter();
                        if (orderAgainAdapter != null) {
                        }
                        // A recycled holder can keep another row's horizontal scroll offset, so
                        // the inner list goes back to its start, and the fragment is then told
                        // about the inner list.
                        UiHelper.scrollToTop(vendorViewHolder.vendorReyclerView);
                        mFragment.onScrolled(vendorViewHolder.vendorReyclerView);
                    } else {
                        vendorViewHolder.vendorReyclerView.setVisibility(View.GONE);
                        vendorViewHolder.categoryName.setVisibility(View.GONE);
                        vendorViewHolder.viewAllView.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_HEADER_OFFLINE:
                if (collection != null && vendorViewHolder != null && collection.intItems != null) {
                    int size = collection.intItems.length;
                    if (size > 0) {
                        vendorViewHolder.categoryName.setText(collection.title);

                        if (size > collection.horizontalCount || size > 8) {
                            vendorViewHolder.viewAllView.setTag(collection);
                            vendorViewHolder.viewAllView.setTag(R.id.collectionPosition, position + 1);
                            vendorViewHolder.viewAllView.setTag(R.id.swimlaneList, CommonUtils.buildFilteredCollectionNames(mListingResponse, collection.intItems));
                            vendorViewHolder.viewAllView.setVisibility(View.VISIBLE);
                        } else {
                            vendorViewHolder.viewAllView.setVisibility(View.GONE);
                        }

                        // mVendorsAdapter is repointed to the adapter of the offline row bound
                        // last.
                        mVendorsAdapter =
                                (ViewAllVendorsRecyclerAdapter) vendorViewHolder.vendorReyclerView.getAdapter();
                        UiHelper.scrollToTop(vendorViewHolder.vendorReyclerView);
                        mFragment.onScrolled(vendorViewHolder.vendorReyclerView);
                    } else {
                        vendorViewHolder.vendorReyclerView.setVisibility(View.GONE);
                        vendorViewHolder.categoryName.setVisibility(View.GONE);
                        vendorViewHolder.viewAllView.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_HEADER_CUISINES:
                // Cuisine rows need a non-empty cuisine list. The view-all view is hidden, yet it
                // still gets the same tags as the other header rows.
                if (collection != null && collection.cuisines != null && vendorViewHolder != null) {
                    if (collection.cuisines.size() > 0) {
                        vendorViewHolder.viewAllView.setVisibility(View.GONE);
                        vendorViewHolder.categoryName.setText(collection.title);
                        vendorViewHolder.vendorReyclerView.setBackgroundColor(
                                ContextCompat.getColor(vendorViewHolder.itemView.getContext(), R.color.white));
                        vendorViewHolder.viewAllView.setTag(collection);
                        vendorViewHolder.viewAllView.setTag(R.id.collectionPosition, position + 1);
                        vendorViewHolder.viewAllView.setTag(R.id.swimlaneList, CommonUtils.buildFilteredCollectionNames(mListingResponse, collection.intItems));
                        CuisinesAdapter adapter = (CuisinesAdapter) vendorViewHolder.vendorReyclerView.getAdapter();
                    } else {
                        vendorViewHolder.vendorReyclerView.setVisibility(View.GONE);
                        vendorViewHolder.categoryName.setVisibility(View.GONE);
                        vendorViewHolder.viewAllView.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_FOOTER_ONLINE:
                break;
            case VIEW_TYPE_QM_COLLECTION:
                // Nothing is set on this row unless both vendors and features are present.
                if (collection.vendors != null) {
                    QuickMealCollectionViewHolder quickMealCollectionViewHolder = (QuickMealCollectionViewHolder) holder;
                    if (collection.features != null) {
                        // A missing or empty first label hides both feature texts, and the second
                        // label is then checked on its own. Example: labels ["Fast"] show "Fast"
                        // in featureText1 and hide featureText2.
                        if (collection.features.labels.size() > 0 && !TextUtils.isEmpty(collection.features.labels.get(0))) {
                            quickMealCollectionViewHolder.featureText1.setText(collection.features.labels.get(0));
                            quickMealCollectionViewHolder.featureText1.setTextColor(collection.features.color);
                        } else {
                            quickMealCollectionViewHolder.featureText1.setVisibility(View.INVISIBLE);
                            quickMealCollectionViewHolder.featureText2.setVisibility(View.INVISIBLE);
                        }

                        if (collection.features.labels.size() > 1 && !TextUtils.isEmpty(collection.features.labels.get(1))) {
                            quickMealCollectionViewHolder.featureText2.setText(collection.features.labels.get(1));
                            quickMealCollectionViewHolder.featureText2.setTextColor(collection.features.color);
                        } else {
                            quickMealCollectionViewHolder.featureText2.setVisibility(View.INVISIBLE);
                        }
                        if (mFragment != null && mFragment.getActivity() != null && mFragment.getActivity().getResources() != null) {
                            float dpi = mFragment.getActivity().getResources().getDisplayMetrics().density;
                            if (dpi == DisplayMetrics.DENSITY_HIGH) {
                                quickMealCollectionViewHolder.labelGuideline.setGuidelinePercent(0.5f);
                            }
                        }

                        // The theme icon URL loads through mRequest into the row background, and a
                        // non-empty bgColors list becomes a right-to-left gradient behind the
                        // content.
                        if (collection.features.theme != null) {
                            if (collection.features.theme.androidTheme != null) {
                                if (collection.features.theme.androidTheme.iconUrl != null) {
                                    Uri uri = Uri.parse(collection.features.theme.androidTheme.iconUrl);
                                    mRequest.load(uri).into(quickMealCollectionViewHolder.mBackgroundImage);
                                }
                                if (collection.features.theme.androidTheme.bgColors != null && collection.features.theme.androidTheme.bgColors.size() > 0) {
                                    GradientDrawable gradientDrawable = GradientBuilder.createGradient(collection.features.theme.androidTheme.bgColors, GradientDrawable.Orientation.RIGHT_LEFT);
                                    quickMealCollectionViewHolder.viewBgGradient.setBackground(gradientDrawable);
                                }
                            }
                        }
                    }
                }
                break;

            case VIEW_TYPE_QM_UNAVAILABLE_BANNER:
                if (holder instanceof MealsNotAvailableBannerViewHolder) {
                    MealsNotAvailableBannerViewHolder mealsNotAvailableBannerViewHolder = (MealsNotAvailableBannerViewHolder) holder;
                    if (collection != null) {
                        if (collection.unavailableBanner.backgroundImage != null) {
                            // When the URL contains "%s/%s", both placeholders get the same
                            // computed width, formatted with Locale.ENGLISH so the digits stay
                            // ASCII whatever the device locale. Example: a URL ending "img/%s/%s"
                            // with a width of 1000 becomes "img/1000/1000".
                            int screenWidth = UiHelper.getScreenWidth();
                            int boundariesWidth = UiHelper.dpToPixels(screenWidth - 24);
                            String url = collection.unavailableBanner.backgroundImage;
                            if (!TextUtils.isEmpty(url)) {
                                if (url.contains("%s/%s")) {
                                    url = String.format(Locale.ENGLISH, url, boundariesWidth, boundariesWidth);
                                }
                                // The trimmed URL is loaded with DiskCacheStrategy.ALL, so Glide
                                // caches both the source data and the transformed image on disk.
                                mRequestManager.load(CommonUtils.trimOrEmpty(url)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(mealsNotAvailableBannerViewHolder.mUnavailableBannerBackground);
                            }
                        }
                        // Feature labels follow the same rules as in the quick-meal row, and the
                        // banner's own title, description and their colors are applied only inside
                        // this features block.
                        if (collection.features != null) {
                            if (collection.features.labels.size() > 0 && !TextUtils.isEmpty(collection.features.labels.get(0))) {
                                mealsNotAvailableBannerViewHolder.mFeatureText1.setText(collection.features.labels.get(0));
                                mealsNotAvailableBannerViewHolder.mFeatureText1.setTextColor(collection.features.color);
                            } else {
                                mealsNotAvailableBannerViewHolder.mFeatureText1.setVisibility(View.INVISIBLE);
                                mealsNotAvailableBannerViewHolder.mFeatureText2.setVisibility(View.INVISIBLE);
                            }
                            if (collection.features.labels.size() > 1 && !TextUtils.isEmpty(collection.features.labels.get(1))) {
                                mealsNotAvailableBannerViewHolder.mFeatureText2.setText(collection.features.labels.get(1));
                                mealsNotAvailableBannerViewHolder.mFeatureText2.setTextColor(collection.features.color);
                            } else {
                                mealsNotAvailableBannerViewHolder.mFeatureText2.setVisibility(View.INVISIBLE);
                            }

                            if (collection.unavailableBanner != null) {
                                mealsNotAvailableBannerViewHolder.mTitle.setText(collection.unavailableBanner.title.label);
                                mealsNotAvailableBannerViewHolder.mTitle.setTextColor(collection.unavailableBanner.title.color);
                                mealsNotAvailableBannerViewHolder.mDescription.setText(collection.unavailableBanner.description.label);
                                mealsNotAvailableBannerViewHolder.mDescription.setTextColor(collection.unavailableBanner.description.color);
                            }

                            if (collection.features.theme != null) {
                                if (collection.features.theme.androidTheme != null) {
                                    if (collection.features.theme.androidTheme.iconUrl != null) {
                                        Uri uri = Uri.parse(collection.features.theme.androidTheme.iconUrl);
                                        mRequest.load(uri).into(mealsNotAvailableBannerViewHolder.mBackgroundImage);
                                    }
                                    if (collection.features.theme.androidTheme.bgColors != null && collection.features.theme.androidTheme.bgColors.size() > 0) {
                                        GradientDrawable gradientDrawable = GradientBuilder.createGradient(collection.features.theme.androidTheme.bgColors, GradientDrawable.Orientation.RIGHT_LEFT);
                                        mealsNotAvailableBannerViewHolder.viewBgGradient.setBackground(gradientDrawable);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case VIEW_TYPE_CPARTY:
                // The hero binds only when the collection has a features block.
                if (holder instanceof CravePartyCollectionViewHolder && collection != null && collection.features != null) {
                    CravePartyCollectionViewHolder cravePartyCollectionViewHolder = (CravePartyCollectionViewHolder) holder;
                    if (collection.features.backgroundImage != null) {
                        // The image height is set from heroHeight before the load starts, so the
                        // row's height follows the screen width whether or not the load succeeds;
                        // the load runs with Priority.IMMEDIATE.
                        cravePartyCollectionViewHolder.imgCravebanner.getLayoutParams().height = heroHeight;
                        mRequestManager.load(CommonUtils.trimOrEmpty(collection.features.backgroundImage)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.IMMEDIATE)
                                .into(cravePartyCollectionViewHolder.imgCravebanner);
                    }

                    // The marquee shows only when its text and both colors are present and the
                    // fragment still has a context. Its text color goes through
                    // UiHelper.parseColorSafe, and its background is
                    // drawable_cparty_msg_bg_reverse tinted by UiHelper with the background hex.
                    if (collection.features.marquee != null && collection.features.marquee.text != null && collection.features.marquee.backgroundColor != null &&
                            collection.features.marquee.color != null && mFragment.getContext() != null) {
                        cravePartyCollectionViewHolder.txtHeroMsg.setVisibility(View.VISIBLE);
                        cravePartyCollectionViewHolder.txtHeroMsg.setText(collection.features.marquee.text);
                        cravePartyCollectionViewHolder.txtHeroMsg.setTextColor(UiHelper.parseColorSafe(collection.features.marquee.color));
                        cravePartyCollectionViewHolder.txtHeroMsg.setBackgroundDrawable(UiHelper
                                .tintDrawableByHex(mFragment.getContext(), R.drawable.drawable_cparty_msg_bg_reverse,
                                        collection.features.marquee.backgroundColor));
                    } else
                        cravePartyCollectionViewHolder.txtHeroMsg.setVisibility(View.GONE);

                    // The description needs both its text and its color, otherwise it is hidden.
                    if (collection.features.description != null && collection.features.description.text != null &&
                            collection.features.description.color != null) {
                        cravePartyCollectionViewHolder.txtHeroMsgDesc.setVisibility(View.VISIBLE);
                        cravePartyCollectionViewHolder.txtHeroMsgDesc.setText(collection.features.description.text);
                        cravePartyCollectionViewHolder.txtHeroMsgDesc.setTextColor(UiHelper.parseColorSafe(collection.features.description.color));
                    } else
                        cravePartyCollectionViewHolder.txtHeroMsgDesc.setVisibility(View.GONE);

                }
                break;

            case VIEW_TYPE_GENERIC_CPARTY:
                if (holder instanceof CravePartyGenericCollectionViewHolder && collection != null && collection.features != null) {
                    CravePartyGenericCollectionViewHolder cPartyGenericCollectionViewHolder = (CravePartyGenericCollectionViewHolder) holder;
                    // A null unavailableBanner selects the available layout: title, labels and the
                    // meal list. A present one shows the unavailable card with its own title,
                    // message and description, and hides both lists.
                    if (collection.unavailableBanner == null) {
                        if (!TextUtils.isEmpty(collection.title)) {
                            cPartyGenericCollectionViewHolder.txtTitle.setText(collection.title);
                        }
                        // The first label becomes the subheader, and a second label, when present,
                        // becomes a second visible line; with no labels, the second line is
                        // hidden.
                        if (collection.features.labels != null && collection.features.labels.size() > 0) {
                            cPartyGenericCollectionViewHolder.txtDesc.setText(collection.features.labels.get(0));
                            if (collection.features.labels.size() > 1) {
                                cPartyGenericCollectionViewHolder.txtDesc2.setText(collection.features.labels.get(1));
                                cPartyGenericCollectionViewHolder.txtDesc2.setVisibility(View.VISIBLE);
                            } else cPartyGenericCollectionViewHolder.txtDesc2.setVisibility(View.GONE);

                            // A color of 0 counts as not set and leaves the text colors unchanged;
                            // a non-zero color tints both lines and txtDesc2's compound drawables.
                            if (collection.features.color != 0) {
                                cPartyGenericCollectionViewHolder.txtDesc.setTextColor(collection.features.color);
                                cPartyGenericCollectionViewHolder.txtDesc2.setTextColor(collection.features.color);
                                UiHelper.tintCompoundDrawables(cPartyGenericCollectionViewHolder.txtDesc2, collection.features.color);
                            }
                        } else
                            cPartyGenericCollectionViewHolder.txtDesc2.setVisibility(View.GONE);


                        cPartyGenericCollectionViewHolder.cardCPartyGenericUnAvailable.setVisibility(View.GONE);
                        cPartyGenericCollectionViewHolder.recycViewCraveParty.setVisibility(View.VISIBLE);
                        cPartyGenericCollectionViewHolder.rvCravePartyDivider.setVisibility(View.VISIBLE);
                        // mCpartyQuickMealAdapter is repointed to this row's list adapter.
                        mCpartyQuickMealAdapter = (QuickMealAdapter) cPartyGenericCollectionViewHolder.recycViewCraveParty.getAdapter();
                    } else {
                        cPartyGenericCollectionViewHolder.cardCPartyGenericUnAvailable.setVisibility(View.VISIBLE);
                        cPartyGenericCollectionViewHolder.recycViewCraveParty.setVisibility(View.GONE);
                        cPartyGenericCollectionViewHolder.rvCravePartyDivider.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(collection.title))
                            cPartyGenericCollectionViewHolder.txtTitleUnavailable.setText(collection.title);

                        // The message title and description are set only when their label text is
                        // non-empty, and their colors only when non-zero. A non-zero themeColor
                        // also becomes txtMsg's background color.
                        if (collection.unavailableBanner.title != null
                                && !TextUtils.isEmpty(collection.unavailableBanner.title.label)) {

                            cPartyGenericCollectionViewHolder.txtMsg.setText(collection.unavailableBanner.title.label);
                            if (collection.unavailableBanner.title.color != 0)
                                cPartyGenericCollectionViewHolder.txtMsg.setTextColor(collection.unavailableBanner.title.color);
                            if (collection.unavailableBanner.themeColor != 0 && mFragment.getContext() != null) {
                                cPartyGenericCollectionViewHolder.txtMsg.setBackgroundColor(collection.unavailableBanner.themeColor);
                                UiHelper.tintDrawable(mFragment.getContext(), R.drawable.drawable_cparty_msg_bg, collection.unavailableBanner.themeColor);
                            }

                        }

                        if (collection.unavailableBanner.description != null && !TextUtils.isEmpty(collection.unavailableBanner.description.label)) {
                            cPartyGenericCollectionViewHolder.txtMsgDesc.setText(collection.unavailableBanner.description.label);
                            if (collection.unavailableBanner.description.color != 0)
                                cPartyGenericCollectionViewHolder.txtMsgDesc.setTextColor(collection.unavailableBanner.description.color);
                        }
                    }
                }
                break;

            case VIEW_TYPE_GENERIC_FOOTER_CPARTY:
                if (holder instanceof CravePartyFooterCollectionViewHolder && collection != null && collection.features != null) {
                    CravePartyFooterCollectionViewHolder cPartyFooterCollectionViewHolder = (CravePartyFooterCollectionViewHolder) holder;
                    // Footer rows only load the features background image into the divider, cached
                    // on disk.
                    if (collection.features.backgroundImage != null)
                        mRequestManager.load(CommonUtils.trimOrEmpty(collection.features.backgroundImage)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(cPartyFooterCollectionViewHolder.imgdivider);
                }
                break;

            case VIEW_TYPE_CRAVEPARTY_SEPARATOR:
                if (collection != null & holder instanceof CravePartyGenericCollectionViewHolder && collection.features != null) {
                    CravePartyGenericCollectionViewHolder cPartyGenericCollectionViewHolder = (CravePartyGenericCollectionViewHolder) holder;
                    if (!TextUtils.isEmpty(collection.title)) {
                        cPartyGenericCollectionViewHolder.txtTitle.setText(collection.title);
                    }
                    if (collection.features.labels != null && collection.features.labels.size() > 0) {
                        cPartyGenericCollectionViewHolder.txtDesc.setText(collection.features.labels.get(0));
                        if (collection.features.labels.size() > 1) {
                            cPartyGenericCollectionViewHolder.txtDesc2.setText(collection.features.labels.get(1));
                            cPartyGenericCollectionViewHolder.txtDesc2.setVisibility(View.VISIBLE);
                        } else
                            cPartyGenericCollectionViewHolder.txtDesc2.setVisibility(View.GONE);

                        if (collection.features.color != 0) {
                            cPartyGenericCollectionViewHolder.txtDesc.setTextColor(collection.features.color);
                            cPartyGenericCollectionViewHolder.txtDesc2.setTextColor(collection.features.color);
                            UiHelper.tintCompoundDrawables(cPartyGenericCollectionViewHolder.txtDesc2, collection.features.color);
                        }
                    } else
                        cPartyGenericCollectionViewHolder.txtDesc2.setVisibility(View.GONE);

                    // A null item array counts as 0 items, so the view-all view then shows only if
                    // horizontalCount is negative.
                    int size = collection.intItems != null ? collection.intItems.length : 0;

                    if (size > collection.horizontalCount || size > 8) {
                        // Unlike the header rows, no swimlaneList tag is set here, so onClick
                        // reads null for it when tapped from a separator row.
                        cPartyGenericCollectionViewHolder.viewAllCrave.setTag(collection);
                        cPartyGenericCollectionViewHolder.viewAllCrave.setTag(R.id.collectionPosition, position + 1);
                        cPartyGenericCollectionViewHolder.viewAllCrave.setVisibility(View.VISIBLE);
                    } else {
                        cPartyGenericCollectionViewHolder.viewAllCrave.setVisibility(View.GONE);
                    }

                    cPartyGenericCollectionViewHolder.cardCPartyGenericUnAvailable.setVisibility(View.GONE);
                    cPartyGenericCollectionViewHolder.recycViewCraveParty.setVisibility(View.VISIBLE);
                    cPartyGenericCollectionViewHolder.rvCravePartyDivider.setVisibility(View.VISIBLE);
                    CravePartyCollectionAdapter cravePartyCollectionAdapter = (CravePartyCollectionAdapter) cPartyGenericCollectionViewHolder.recycViewCraveParty.getAdapter();
                }
                break;

            case VIEW_TYPE_CRAVEPASS_STRIP:
                // The strip's CTA carries mListingResponse.userStatus as its tag for
                // onCpStripClicked. txtUnlocked shows only when key is "true", ignoring case, as
                // written by updateSegmentBanner.
                if (collection != null & holder instanceof CravePassHeaderCollectionViewHolder && collection.title != null) {
                    CravePassHeaderCollectionViewHolder cravePassHeaderCollectionViewHolder = (CravePassHeaderCollectionViewHolder) holder;
                    cravePassHeaderCollectionViewHolder.txtCPassCta.setText(collection.title);
                    cravePassHeaderCollectionViewHolder.txtCPassCta.setTag(mListingResponse.userStatus);
                    if (collection.key != null && collection.key.equalsIgnoreCase(Boolean.TRUE.toString())) {
                        cravePassHeaderCollectionViewHolder.txtUnlocked.setVisibility(View.VISIBLE);
                    } else {
                        cravePassHeaderCollectionViewHolder.txtUnlocked.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Rows of unknown type hide all three of their parts.
                if (vendorViewHolder != null) {
                    vendorViewHolder.vendorReyclerView.setVisibility(View.GONE);
                    vendorViewHolder.categoryName.setVisibility(View.GONE);
                    vendorViewHolder.viewAllView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Maps a position to a view type. The checks run in order and the first match wins: a
     * non-empty banner list beats any config, and "c9" is tested before the general item-array
     * test, so a "c9" row with items becomes a separator. Any other collection with items, even a
     * "c7" or "c8" one, becomes an offline header. A "c7" row with no items gives the unavailable
     * banner type when it has an unavailableBanner, and the quick-meal type otherwise. The last
     * position is always the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        if (position == getItemCount() - 1) {
            viewType = VIEW_TYPE_FOOTER_ONLINE;
        } else {
            ExploreCollection collection = mCollections.get(position);
            if (collection.banners != null && collection.banners.size() > 0) {
                viewType = VIEW_TYPE_BANNER;
            } else if ("c1".equalsIgnoreCase(collection.productDimensionConfig)
                    && collection.intItems != null) {
                viewType = VIEW_TYPE_HEADER_ONLINE;
            } else if ("c9".equalsIgnoreCase(collection.productDimensionConfig)) {
                viewType = VIEW_TYPE_CRAVEPARTY_SEPARATOR;
            } else if (collection.intItems != null) {
                viewType = VIEW_TYPE_HEADER_OFFLINE;
            } else if (collection.cuisines != null) {
                viewType = VIEW_TYPE_HEADER_CUISINES;
            } else if ("events".equalsIgnoreCase(collection.key)) {
                viewType = VIEW_TYPE_EVENT;
            } else if ("c7".equalsIgnoreCase(collection.productDimensionConfig)
                    && collection.unavailableBanner != null) {
                viewType = VIEW_TYPE_QM_UNAVAILABLE_BANNER;
            } else if ("c7".equalsIgnoreCase(collection.productDimensionConfig)) {
                viewType = VIEW_TYPE_QM_COLLECTION;
            } else if ("c11".equalsIgnoreCase(collection.productDimensionConfig)) {
                viewType = VIEW_TYPE_CPARTY;
            } else if ("c8".equalsIgnoreCase(collection.productDimensionConfig)) {
                viewType = VIEW_TYPE_GENERIC_CPARTY;
            } else if ("c12".equalsIgnoreCase(collection.productDimensionConfig)) {
                viewType = VIEW_TYPE_GENERIC_FOOTER_CPARTY;
            } else if ("s1".equalsIgnoreCase(collection.productDimensionConfig)) {
                viewType = VIEW_TYPE_CRAVEPASS_STRIP;
            } else
                viewType = -1;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: an empty list still gives one row, the footer, and a null
        // list gives none.
        return mCollections != null ? mCollections.size() + 1 : 0;
    }

    /**
     * Counts collections that have content to show: any with a non-empty banner, cuisine, item or
     * vendor list, or whose config is "c11", "c8", "c12" or "s1", ignoring case. The else-if chain
     * counts each collection at most once. Example: a "c8" collection with empty lists counts 1,
     * and a "c7" collection with no vendors counts 0.
     */
    private int countNonEmptyCollections() {
        int count = 0;
        int size = mCollections.size();
        for (int i = 0; i < size; i++) {
            ExploreCollection collection = mCollections.get(i);
            if (collection.banners != null && collection.banners.size() > 0) {
                count++;
            } else if (collection.cuisines != null && collection.cuisines.size() > 0) {
                count++;
            } else if (collection.intItems != null && collection.intItems.length > 0) {
                count++;
            } else if (collection.vendors != null && collection.vendors.size() > 0) {
                count++;
            } else if (collection.productDimensionConfig != null && collection.productDimensionConfig.equalsIgnoreCase("c11")) {
                count++;
            } else if (collection.productDimensionConfig != null && collection.productDimensionConfig.equalsIgnoreCase("c8")) {
                count++;
            } else if (collection.productDimensionConfig != null && collection.productDimensionConfig.equalsIgnoreCase("c12")) {
                count++;
            } else if (collection.productDimensionConfig != null && collection.productDimensionConfig.equalsIgnoreCase("s1")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Creates a new Timer whose background thread fires after 4000 ms and then every 4000 ms. A
     * Timer thread must not touch views, so each tick posts the task to the pager, and
     * BannerScrollTask runs on the UI thread. Callers stop any earlier timer first, as
     * onBindViewHolder does.
     */
    private void startBannerAutoScroll(final ViewPager viewPager) {
        mBannerTimer = new Timer();
        final BannerScrollTask task = new BannerScrollTask(viewPager);
        mBannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.pager.post(task);
            }
        }, 4000, 4000);
    }

    /**
     * Cancel plus purge drops any queued ticks, and the field is cleared, so calling this again,
     * or with no timer, does nothing.
     */
    private void stopBannerAutoScroll() {
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
            mBannerTimer.purge();
            mBannerTimer = null;
        }
    }

    public void checkCravePartyCollection() {
        if (mListingResponse != null && mListingResponse.recommended.items != null) {
            int size = mListingResponse.recommended.items.size();
            for (int i = 0; i < size; i++) {
                if ("c1".equalsIgnoreCase(mListingResponse.recommended.items.get(i).productDimensionConfig)) {
                    return;
                }
            }
        }
    }

    /**
     * The crave pass sign-in ended: the collections depending on the user's state are bound again.
     */
    public void onLoginResult() {
        notifyDataSetChanged();
    }

    /**
     * The shown collections changed: binds them again.
     */
    public void refreshCollections() {
        notifyDataSetChanged();
    }

    public void pause() {
        mPaused = true;
        checkCravePartyCollection();
    }

    public void resume() {
        mPaused = false;
    }

    /**
     * While loading is true, which is also the initial value, view-all taps show a wait message
     * instead of opening a screen.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    /**
     * Detaching stops the carousel, so its Timer thread stops posting to a pager that is no longer
     * shown, and empties the banner copy.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        stopBannerAutoScroll();
        mBanners.clear();
    }

    /**
     * Returns the live list, not a copy; changes made through it need a notify call before they
     * appear.
     */
    public ArrayList<ExploreCollection> getCollections() {
        return mCollections;
    }

    /**
     * Handles view-all taps from collection rows, using the tags set at bind time.
     * collectionPosition is unboxed from an Integer, so a view without that tag would throw. While
     * loading, it only shows a Snackbar. Config "c5" opens ViewAllVendorsActivity with the row's
     * cuisines as a parcelable list; any other config is tracked first and opens it without them.
     * Both paths pass the 1-based index, name list, title and id, then log the click.
     */
    @Override
    public void onClick(View view) {
        int collectionPosition = (Integer) view.getTag(R.id.collectionPosition);
        String swimLaneList = (String) view.getTag(R.id.swimlaneList);
        Context context = view.getContext();
        if (context != null) {
            if (mLoading) {
                Snackbar.make(view, R.string.loading_please_wait, Snackbar.LENGTH_LONG).show();
                return;
            }
            ExploreCollection collection = (ExploreCollection) view.getTag();
            String productDimensionConfig = collection.productDimensionConfig;
            if (productDimensionConfig.equals("c5")) {
                Intent intent = new Intent(context, ViewAllVendorsActivity.class);
                intent.putExtra("swimlaneIndex", collectionPosition);
                intent.putExtra("swimlaneList", swimLaneList);
                intent.putExtra("collectionName", collection.title);
                intent.putExtra("collectionId", collection.collectionId);
                intent.putParcelableArrayListExtra("collections", collection.cuisines);
                context.startActivity(intent);
            } else {
                AnalyticsTracker.trackViewAllClicked(collection.title, "Recommended Screen", "home");
                Intent intent = new Intent(context, ViewAllVendorsActivity.class);
                intent.putExtra("swimlaneIndex", collectionPosition);
                intent.putExtra("swimlaneList", swimLaneList);
                intent.putExtra("collectionName", collection.title);
                intent.putExtra("collectionId", collection.collectionId);
                context.startActivity(intent);
            }
            FabricLogger.logViewAllClick(collectionPosition, collection);
        }
    }

    /**
     * Sizes the banner row to a quarter of the screen width, so 1080 px gives 270 px, and links
     * the page indicator to the pager. Being static, it works only with the adapter it is given.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager bannerPager;

        BannerViewHolder(View itemView, BannerPagerAdapter bannerAdapter) {
            super(itemView);
            DisplayMetrics displayMetrics = itemView.getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int height = screenWidth / 4;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = height;
            bannerPager = (ViewPager) itemView.findViewById(R.id.bannerViewPager);
            bannerPager.setAdapter(bannerAdapter);
            CirclePageIndicator indicator = (CirclePageIndicator) itemView.findViewById(R.id.pagerIndicator);
            indicator.setViewPager(bannerPager);
        }
    }

    // Moves the banner pager to the next banner and tracks each banner the first time it is shown.
    private class BannerScrollTask implements Runnable {
        private ViewPager pager;

        BannerScrollTask(ViewPager viewPager) {
            this.pager = viewPager;
        }

        /**
         * Wraps the index before reading it, so with 3 banners the sequence runs 0, 1, 2, 0.
         * Banner types 2, 3 and 1 map to the link types "deeplink", "filter" and "info", and any
         * other type sends null. A banner is tracked only the first time its id is seen; then the
         * pager moves with animation and the index advances.
         */
        @Override
        public void run() {
            int itemCount = mBanners.size();
            // The test uses >=, so an index left over from a longer list also resets; for example,
            // index 5 with 3 banners goes back to 0.
            if (mBannerPosition >= itemCount) {
                mBannerPosition = 0;
            }
            Banner banner = mBanners.get(mBannerPosition);
            int vendorId = banner.getVendorId();
            String bannerName = banner.getName();
            int bannerType = banner.getType();
            String linkType = null;

            if (bannerType == 2) {
                linkType = "deeplink";
            } else if (bannerType == 3) {
                linkType = "filter";
            } else if (bannerType == 1) {
                linkType = "info";
            }

            if (!mShownBannerIds.contains(banner.getId())) {
                AnalyticsTracker.trackBannerSlider(false, vendorId, linkType, bannerName, Integer.toString(mBannerPosition));
            }
            mShownBannerIds.add(banner.getId());
            pager.setCurrentItem(mBannerPosition, true);
            mBannerPosition++;
        }
    }

    /**
     * Holder for header, cuisine and default rows. Nested scrolling is turned off on the inner
     * list, and once any inner list comes to rest the shared userScrolled flag is set.
     */
    class GenericCollectionHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.RecyRestraurantCategories)
        RecyclerView vendorReyclerView;
        @BindView(R.id.helveticaMedium1)
        AppCompatTextView categoryName;
        @BindView(R.id.viewAll)
        View viewAllView;

        public GenericCollectionHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            vendorReyclerView.setNestedScrollingEnabled(false);
            vendorReyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        new Handler().postDelayed(() -> {
                        }, 100);
                        ExploreMainAdapter.userScrolled = true;
                    }
                }
            });
        }
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vendorCollectionHeader)
        TextView event;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer row holder, bound to the view-all button layout.
     */
    class ViewAllButtonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewAllFloatingButton)
        CardView viewAllFloatingButton;
        @BindView(R.id.viewAllButtonView)
        AppCompatTextView viewAllButtonView;

        public ViewAllButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Posts a ViewAllVendorsEvent on the default EventBus when the view has a context, and
         * tracks and logs the click in every case.
         */
        @OnClick(R.id.viewAllFloatingButton)
        public void onViewAllButtonClick(View v) {
            Context context = v.getContext();
            if (context != null) {
                EventBus.getDefault().post(new ViewAllVendorsEvent());
            }
            AnalyticsTracker.trackViewAllClicked("All Restaurants", "Recommended Screen", "home");
            FabricLogger.logLinkClick("view_all_bottom_link", "home");
        }
    }


    /**
     * Its ids must exist in the quick-meal layout, or ButterKnife.bind fails when the holder is
     * created.
     */
    static class QuickMealCollectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycViewQuickMeal)
        RecyclerView quickMealRecyclerView;

        @BindView(R.id.ivQuickMealBackground)
        AppCompatImageView mBackgroundImage;

        @BindView(R.id.feature1)
        AppCompatTextView featureText1;

        @BindView(R.id.feature2)
        AppCompatTextView featureText2;

        @BindView(R.id.view_bg_gradient)
        View viewBgGradient;

        @BindView(R.id.labelGuideline)
        Guideline labelGuideline;

        public QuickMealCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound from the unavailable-meal layout; it shares the feature1, feature2 and
     * view_bg_gradient ids with the quick-meal layout but is a separate holder type.
     */
    static class MealsNotAvailableBannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivUnavaialableBannerBackground)
        AppCompatImageView mUnavailableBannerBackground;

        @BindView(R.id.feature1)
        AppCompatTextView mFeatureText1;

        @BindView(R.id.feature2)
        AppCompatTextView mFeatureText2;

        @BindView(R.id.title)
        AppCompatTextView mTitle;

        @BindView(R.id.Description)
        AppCompatTextView mDescription;

        @BindView(R.id.unavailableBanner)
        CardView mTopCard;

        @BindView(R.id.background_image)
        AppCompatImageView mBackgroundImage;

        @BindView(R.id.view_bg_gradient)
        View viewBgGradient;

        public MealsNotAvailableBannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Hero row holder; imgCravebanner's height is set from heroHeight during binding.
     */
    class CravePartyCollectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layoutCpartyHero)
        ConstraintLayout layoutCpartyHero;
        @BindView(R.id.txtHeroMSg)
        AppCompatTextView txtHeroMsg;
        @BindView(R.id.txtHeroMsgDesc)
        AppCompatTextView txtHeroMsgDesc;
        @BindView(R.id.imgCravebanner)
        AppCompatImageView imgCravebanner;

        public CravePartyCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used by both the "c8" generic type and the "c9" separator type, so its layout must provide
     * the available views, the unavailable card and viewAllCParty.
     */
    static class CravePartyGenericCollectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardCPartyGenericUnAvailable)
        CardView cardCPartyGenericUnAvailable;
        @BindView(R.id.txtTitle)
        AppCompatTextView txtTitle;
        @BindView(R.id.recycViewQuickMeal)
        RecyclerView recycViewCraveParty;
        @BindView(R.id.rvCPartyDivider)
        RecyclerView rvCravePartyDivider;
        @BindView(R.id.txtTitleUnavailable)
        AppCompatTextView txtTitleUnavailable;
        @BindView(R.id.txtMsg)
        AppCompatTextView txtMsg;
        @BindView(R.id.txtMsgDesc)
        AppCompatTextView txtMsgDesc;
        @BindView(R.id.VendorCollectionSubHeader)
        AppCompatTextView txtDesc;
        @BindView(R.id.VendorCollectionSubHeader2)
        AppCompatTextView txtDesc2;
        @BindView(R.id.layoutCparty)
        ConstraintLayout layoutCparty;
        @BindView(R.id.viewAllCParty)
        AppCompatTextView viewAllCrave;

        public CravePartyGenericCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer divider holder with a single image.
     */
    static class CravePartyFooterCollectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgdivider)
        AppCompatImageView imgdivider;

        public CravePartyFooterCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Pass strip holder; the CTA tap is handled here, using the tag set during binding.
     */
    static class CravePassHeaderCollectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtCPassCta)
        AppCompatTextView txtCPassCta;
        @BindView(R.id.txtUnlocked)
        AppCompatTextView txtUnlocked;

        public CravePassHeaderCollectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Acts only when the view's context is the app's base activity type. It reads the user
         * status tagged by the strip binding, builds a popup state with a last argument of true,
         * where the adapter's own popup paths pass false, and starts the state's intent, if any,
         * with request code 2602.
         */
        @OnClick(R.id.txtCPassCta)
        public void onCpStripClicked(View view) {
            Context context = view.getContext();
            if (context instanceof FoodpandaActivity) {
                final UserSegmentStatus cravePassSegment = (UserSegmentStatus) view.getTag();
                FoodpandaActivity activity = (FoodpandaActivity) context;
                final CravePassPopupState mCachedCravePassState = CravePassHelper.createCravePassPopupState(activity,
                        cravePassSegment, 1, true);
                Intent intent = mCachedCravePassState.getIntent();
                if (intent != null) {
                    activity.startActivityForResult(intent, 2602);
                }
            }
        }
    }

}
