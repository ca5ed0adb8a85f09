/*
 * Supplies a horizontal strip of quick-meal dish cards to a RecyclerView. setData stores the
 * listing, the collection and the dish list, and caps how many dishes are shown. When more dishes
 * exist than the cap, one extra "view more" card follows the last dish. onAttachedToRecyclerView
 * reads the placeholder, the image-loading switch and pixel sizes that binding relies on, so it
 * must run before any bind. Each bound card carries the dish, the collection and the swimlane
 * position as view tags. The holders' click handlers read these tags back to open a detail or list
 * screen, log analytics and save the chosen collection in preferences.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Tags;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.quickmeal.QuickMealDetailActivity;
import com.bravalia.foodpanda.android.quickmeal.QuickMealDetailActivityV3;
import com.bravalia.foodpanda.android.quickmeal.QuickMealListActivity;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.Locale;

public class QuickMealAdapter2 extends RecyclerView.Adapter {

    /**
     * View type codes, where getItemViewType returns VIEW_MORE for at most one position, namely
     * displayCount.
     */
    private final int DISH = 1, VIEW_MORE = 2;
    private ArrayList<QuickMealVendor> quickMeals;
    private GlideRequestManager requestManager;
    private ExploreListingResponse listingResponse;
    private ExploreCollection exploreCollection;
    private boolean imageLoadingEnabled;
    /**
     * Created on attach and released on detach.
     */
    private Drawable placeholderDrawable;
    private int logoHeight;
    private int cardHeight;
    /**
     * The largest number of dish cards shown before the view-more card.
     */
    private int displayCount;
    private int swimlanePosition;

    public QuickMealAdapter2(GlideRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setData(ExploreListingResponse listingResponse, ExploreCollection exploreCollection, ArrayList<QuickMealVendor> quickMeals, int swimlanePosition) {
        this.listingResponse = listingResponse;
        this.exploreCollection = exploreCollection;
        this.quickMeals = quickMeals;
        this.swimlanePosition = swimlanePosition;
        // A horizontalCount of 0 falls back to 8, while 5 gives 5.
        this.displayCount = exploreCollection.horizontalCount == 0 ? 8 : exploreCollection.horizontalCount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case DISH:
                view = UiHelper.inflateView(parent, R.layout.item_quick_meal2);
                holder = new QuickMealViewHolder(view);
                break;
            default:
                view = UiHelper.inflateView(parent, R.layout.item_quick_view_more);
                holder = new ViewMoreViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every position indexes quickMeals directly, so the view-more card at index displayCount
        // also reads the dish at that index and looks its vendor up by id.
        QuickMealVendor quickMealVendor = quickMeals.get(position);
        final Vendor vendor = listingResponse.vendors.get(quickMealVendor.id);
        ProductVariation variation;

        // The click handlers read these tags back, and the dish goes under the key-less tag.
        holder.itemView.setTag(quickMealVendor);
        holder.itemView.setTag(R.id.swimlane_position, swimlanePosition);
        holder.itemView.setTag(R.id.exploreCollection, exploreCollection);

        switch (holder.getItemViewType()) {
            case DISH:
                QuickMealViewHolder quickMealViewHolder = (QuickMealViewHolder) holder;
                quickMealViewHolder.mQuickMealDishName.setText(quickMealVendor.product.name);
                quickMealViewHolder.mQuickMealVendorName.setText(vendor.name);
                // A deliveryTime of 30 renders as "• 30m".
                quickMealViewHolder.timeEstimate.setText("\u2022 " + vendor.deliveryTime + "m");
                // Only the first variation is read, so the list must hold at least one entry.
                variation = quickMealVendor.product.productVariations.get(0);
                // The casts truncate fractions, so 149.9 shows as 149.
                int priceAfterDiscount = (int) variation.discountedPrice;
                int priceBeforeDiscount = (int) variation.originalPrice;

                quickMealViewHolder.mPriceAfterDiscount.setText(String.format(Locale.ENGLISH, "\u20B9%d", priceAfterDiscount));
                quickMealViewHolder.mPriceAfterDiscount.setVisibility(View.VISIBLE);

                // The struck-through old price and percentage show only when the original is
                // positive and strictly higher, which also keeps the division below away from
                // zero.
                if (priceBeforeDiscount > 0 && priceAfterDiscount < priceBeforeDiscount) {
                    quickMealViewHolder.mPriceBeforeDiscount.setText(String.format(Locale.ENGLISH, "\u20B9%d", priceBeforeDiscount));
                    quickMealViewHolder.mPriceBeforeDiscount.setVisibility(View.VISIBLE);
                    // Integer math is used: 150 after and 200 before gives 15000/200 = 75, shown
                    // as "25% off", and 149 after gives 74, shown as "26% off".
                    quickMealViewHolder.percentageDiscount.setText((100 - (priceAfterDiscount * 100 / priceBeforeDiscount)) + "% off");
                    quickMealViewHolder.percentageDiscount.setVisibility(View.VISIBLE);
                } else {
                    quickMealViewHolder.mPriceBeforeDiscount.setVisibility(View.GONE);
                    quickMealViewHolder.percentageDiscount.setVisibility(View.GONE);
                }

                if (quickMealVendor.product.isVeg()) {
                    quickMealViewHolder.mVegOrNonVeg.setImageResource(R.drawable.drawable_veg_layer);
                    quickMealViewHolder.mVegOrNonVeg.setVisibility(View.VISIBLE);
                } else if (quickMealVendor.product.isNonVeg()) {
                    quickMealViewHolder.mVegOrNonVeg.setImageResource(R.drawable.drawable_nonveg_layer);
                    quickMealViewHolder.mVegOrNonVeg.setVisibility(View.VISIBLE);
                } else {
                    quickMealViewHolder.mVegOrNonVeg.setVisibility(View.GONE);
                }

                //show dish tag if the split treatment is on
                if (SplitTreatments.getTreatment("dish_tags").equalsIgnoreCase("on")) {
                    bindDishTag(quickMealVendor, quickMealViewHolder.mDishTag);
                } else {
                    quickMealViewHolder.mDishTag.setVisibility(View.GONE);
                }

                // The trimmed image URL is used as a format pattern with logoHeight passed twice,
                // so two integer placeholders in it receive the card's pixel height.
                if (imageLoadingEnabled) {
                    requestManager.load(String.format(Locale.ENGLISH, CommonUtils.trimOrEmpty(quickMealVendor.product.imageUrl), logoHeight, logoHeight))
                            .placeholder(placeholderDrawable)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(quickMealViewHolder.mQuickMealLogo);
                } else {
                    // With image loading off, only the placeholder shape is shown.
                    quickMealViewHolder.mQuickMealLogo.setImageDrawable(placeholderDrawable);
                }

                // Unavailable products get the sold-out overlay.
                if (quickMealVendor.product.available) {
                    quickMealViewHolder.mSoldOutImg.setVisibility(View.GONE);
                } else {
                    quickMealViewHolder.mSoldOutImg.setVisibility(View.VISIBLE);
                }

                break;
            case VIEW_MORE:
                ViewMoreViewHolder viewMoreViewHolder = (ViewMoreViewHolder) holder;
                // With 12 dishes and a displayCount of 8 this shows "4 more items", and with 9
                // dishes it shows "1 more item".
                int remainingCount = quickMeals.size() - displayCount;
                String s = remainingCount == 1 ? "%d more item" : "%d more items";
                viewMoreViewHolder.viewAll.setText(String.format(Locale.ENGLISH, s, remainingCount));
                break;
        }
    }

    /**
     * Shows the product's tag label tinted in the tag's colour with an icon, or hides the view
     * when the listing has no tag map, the product has no tag id, or the id has no entry.
     */
    private void bindDishTag(QuickMealVendor quickMealVendor, final AppCompatTextView dishTag) {
        //if either dish tag is not available or tag information is not available on the product, dont show tag
        if (listingResponse.tags == null || quickMealVendor.product.tagId == null) {
            dishTag.setVisibility(View.GONE);
            return;
        }

        // The tag map is keyed by the string form of the product's tagId.
        Tags tags = listingResponse.tags.get(quickMealVendor.product.tagId.toString());

        //if we dont have any tag data for this, dont show tags
        if (tags == null) {
            dishTag.setVisibility(View.GONE);
            return;
        }

        //else show the tag
        dishTag.setVisibility(View.VISIBLE);
        dishTag.setText(tags.getText());
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        int bgColor = Color.parseColor(tags.getColor());
        // SRC_IN recolours the background's shape with the tag colour while keeping its outline.
        dishTag.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);

        if (imageLoadingEnabled) {
            // The icon loads asynchronously and is set as the left compound drawable once ready,
            // so the text shows without it until then.
            requestManager.asDrawable().load(CommonUtils.trimOrEmpty(tags.getImageUrl())).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    dishTag.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            });
        } else {
            // With image loading off, a fixed bundled icon is used instead.
            dishTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_new, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // With 12 dishes and a displayCount of 8 there are 9 items, 8 dishes plus view-more. With
        // 5 dishes there are 5 items, and a null list gives 0.
        return quickMeals != null ? Math.min(quickMeals.size(), displayCount + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        //on the last item, show "view more"
        if (position == displayCount && quickMeals.size() > displayCount) {
            return VIEW_MORE;
        }
        return DISH;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        Resources resources = context.getResources();
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.shape_orderagain_placeholder);
        // Read once per attach, so a later change is seen only after the strip re-attaches.
        imageLoadingEnabled = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
        logoHeight = resources.getDimensionPixelSize(R.dimen.qm_card_img_height);
        cardHeight = resources.getDimensionPixelSize(R.dimen.qm_card_height_now);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        placeholderDrawable = null;
    }

    /**
     * Package-visible entry point used by ViewMoreViewHolder's click handler.
     */
    static void trackViewAllClick() {
        trackViewAllBannerClick();
    }

    /**
     * The banner position is sent as a text label.
     */
    private static void trackBannerClick(int position) {
        String banner_name = "QM-Banner";
        String action = "qm-banner.clicked";
        AnalyticsTracker.trackQmBannerLabel(banner_name, action, String.valueOf(position));
    }

    private static void trackViewAllBannerClick() {
        String banner_name = "QM-Banner";
        String action = "qm-banner.viewallclicked";
        AnalyticsTracker.trackQmBanner(banner_name, action);
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching binding class.
     */
    class QuickMealViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dishName)
        AppCompatTextView mQuickMealDishName;
        @BindView(R.id.dishLogo)
        AppCompatImageView mQuickMealLogo;
        @BindView(R.id.vendorName)
        AppCompatTextView mQuickMealVendorName;
        @BindView(R.id.timeEstimate)
        AppCompatTextView timeEstimate;
        @BindView(R.id.vegOrNonVeg)
        AppCompatImageView mVegOrNonVeg;
        @BindView(R.id.priceBeforeDiscount)
        AppCompatTextView mPriceBeforeDiscount;
        @BindView(R.id.priceAfterDiscount)
        AppCompatTextView mPriceAfterDiscount;
        @BindView(R.id.percentageDiscount)
        AppCompatTextView percentageDiscount;
        @BindView(R.id.soldOut)
        CardView mSoldOutImg;
        @BindView(R.id.dishTag)
        AppCompatTextView mDishTag;

        QuickMealViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Applies the after-discount view's paint flags plus strike-through to the
            // before-discount view.
            mPriceBeforeDiscount.setPaintFlags(mPriceAfterDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @OnClick(R.id.quickMealCard)
        void onQuickMealClicked(View view) {
            Context context = view.getContext();
            // A FoodpandaActivity is needed for the transition call at the end, so other contexts
            // make the click do nothing.
            if (!(context instanceof FoodpandaActivity)) {
                return;
            }

            QuickMealVendor quickMealVendor = (QuickMealVendor) view.getTag();
            ExploreCollection exploreCollection = (ExploreCollection) view.getTag(R.id.exploreCollection);
            // The vendor is looked up in the application-wide listing here, not in the adapter's
            // listingResponse.
            ExploreListingResponse exploreListingResponse = FoodpandaApplication.exploreListing;
            int swimlanePosition = (int) view.getTag(R.id.swimlane_position);
            Vendor vendor = exploreListingResponse.vendors.get(quickMealVendor.id);
            // The position is 0-based, so the Fabric logs get position + 1 while the banner and
            // promo tracking get it unchanged.
            int position = getAdapterPosition();
            Intent intent;

            // The category view opens the V3 detail screen and adds an extra Fabric click log.
            if (FoodpandaApplication.exploreListing.isShowCategoryView()) {
                intent = new Intent(context, QuickMealDetailActivityV3.class);
                FabricLogger.logQuickMealClick(quickMealVendor, "home", exploreCollection.token, swimlanePosition, position + 1);
            } else {
                intent = new Intent(context, QuickMealDetailActivity.class);
            }

            intent.putExtra("qmProduct", quickMealVendor);
            intent.putExtra("title", exploreCollection.title);
            intent.putExtra("collection_rank", swimlanePosition);
            trackBannerClick(position);
            CommonUtils.trackQuickMealPromoClick(quickMealVendor, position, exploreCollection.title, vendor.id);

            FabricLogger.logCollectionItemClick(exploreCollection, swimlanePosition, position + 1, "home", FabricLogger.formatId(quickMealVendor.id));
            AppState.getInstance().appendSelection(FabricLogger.formatId(exploreCollection.token));

            // The chosen collection and its rank are saved before the new screen starts.
            AppPreferences appPreferences = FoodpandaApplication.getCartStorage();
            appPreferences.setChosenCollection(exploreCollection.title);
            appPreferences.setChosenCollectionRank(String.valueOf(swimlanePosition));
            context.startActivity(intent);
            ((FoodpandaActivity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        }
    }

    /**
     * An inner class so the click handler can pass the adapter's quickMeals list.
     */
    class ViewMoreViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dishLogo)
        AppCompatImageView mQuickMealLogo;
        @BindView(R.id.viewAll)
        AppCompatTextView viewAll;

        ViewMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.viewAllQuickMeal)
        void onViewAllClick(View view) {
            Context context = view.getContext();
            if (!(context instanceof FoodpandaActivity))
                return;

            ExploreCollection exploreCollection = (ExploreCollection) view.getTag(R.id.exploreCollection);
            // The cast unboxes the tag, so a missing swimlane tag throws NullPointerException.
            int swimlanePosition = (int) view.getTag(R.id.swimlane_position);

            Intent intent = new Intent(context, QuickMealListActivity.class);
            intent.putExtra("title", exploreCollection.title);
            intent.putExtra("collection_rank", swimlanePosition);
            // The full dish list is passed, including dishes not shown in the strip.
            intent.putParcelableArrayListExtra("mvp_dish_collection", quickMeals);
            intent.putExtra("is_mvp_dish_collection", true);
            intent.putExtra("is_from_mvp", true);
            intent.putExtra("collection_rank", swimlanePosition);
            context.startActivity(intent);
            ((FoodpandaActivity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);

            AppPreferences appPreferences = FoodpandaApplication.getCartStorage();
            appPreferences.setChosenCollection(exploreCollection.title);
            appPreferences.setChosenCollectionRank(String.valueOf(swimlanePosition));

            QuickMealAdapter2.trackViewAllClick();
            FabricLogger.logViewAllClick(swimlanePosition, exploreCollection);
            AppState.getInstance().appendSelection(FabricLogger.formatId(exploreCollection.token));
        }
    }
}
