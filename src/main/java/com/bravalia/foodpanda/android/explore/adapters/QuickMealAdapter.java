/*
 * Fills one horizontal swimlane of quick-meal dishes for a single explore collection.
 * setCollectionData supplies the listing response, the collection and its swimlane index, and caps
 * the row at visibleCount dish cards. When the collection holds more dishes, one extra "N more
 * items" card follows them. onAttachedToRecyclerView loads the placeholder, the image switch and
 * the image size that binding relies on, so it must run before any bind. Binding stores the dish,
 * the swimlane index and the collection as view tags. The two static holders read these back on
 * click to open a detail or list screen, record analytics and save the chosen collection.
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
import android.support.annotation.Nullable;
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

public class QuickMealAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType; any other value falls through to the view-more
     * holder in onCreateViewHolder.
     */
    private static final int QUICK_MEAL = 1;
    private static final int VIEW_ALL = 2;

    /**
     * The same list object as exploreCollection.vendors, not a copy.
     */
    private ArrayList<QuickMealVendor> vendors;
    private Drawable placeholderDrawable;
    private ExploreListingResponse listingResponse;
    private GlideRequestManager mGlideRequestManager;
    /**
     * Set in onAttachedToRecyclerView from the analytics helper. When false, dish images show only
     * the placeholder and dish tags use a bundled icon.
     */
    private boolean loadImages;

    private int cardHeight;
    private int cardImageHeight;

    private int swimlanePosition;
    /**
     * Number of dish cards shown before the view-more card; getItemCount, getItemViewType and the
     * view-more text all depend on it.
     */
    private int visibleCount;

    private ExploreCollection exploreCollection;


    public QuickMealAdapter(GlideRequestManager glideRequestManager) {
        mGlideRequestManager = glideRequestManager;
    }

    public void setCollectionData(ExploreListingResponse exploreListingResponse,
                                                      ExploreCollection exploreCollection, int swimlanePosition) {
        this.listingResponse = exploreListingResponse;
        this.exploreCollection = exploreCollection;
        // exploreCollection must be non-null here; if its vendors list is null, getItemCount
        // returns 0.
        vendors = this.exploreCollection.vendors;
        this.swimlanePosition = swimlanePosition;
        //Falls back to 8 visible items when the collection sets no count
        visibleCount = exploreCollection.horizontalCount == 0 ? 8 : exploreCollection.horizontalCount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case QUICK_MEAL:
                viewHolder = new QuickMealViewHolder(UiHelper.inflateView(viewGroup, R.layout.item_quick_meal));
                break;
            case VIEW_ALL:
            default:
                viewHolder = new ViewMoreViewHolder(UiHelper.inflateView(viewGroup, R.layout.item_quick_view_more));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view-more row also reads vendors.get(visibleCount); that index exists because the
        // row appears only when the list is longer than visibleCount.
        QuickMealVendor quickMealVendor = vendors.get(position);
        // The vendor is looked up in the listing by the dish's id, and is only dereferenced for
        // dish cards.
        Vendor vendor = listingResponse.vendors.get(quickMealVendor.id);
        // The click handlers read these back with view.getTag on the clicked view, since the
        // static holders cannot reach adapter fields.
        holder.itemView.setTag(quickMealVendor);
        holder.itemView.setTag(R.id.swimlane_position, swimlanePosition);
        holder.itemView.setTag(R.id.exploreCollection, exploreCollection);

        switch (holder.getItemViewType()) {
            case QUICK_MEAL:
                QuickMealViewHolder quickMealViewHolder = ((QuickMealViewHolder) holder);
                quickMealViewHolder.mQuickMealDishName.setText(quickMealVendor.product.name);
                quickMealViewHolder.mQuickMealVendorName.setText(vendor.name);

                // Only the first variation is priced, so the product must have at least one.
                ProductVariation variation = quickMealVendor.product.variations.get(0);

                // The cast truncates toward zero, so 149.9 shows as ₹149.
                final int variationPrice = (int) variation.priceWithoutDeliveryCharge;
                final int oldPrice = (int) variation.priceBeforeDiscountWithoutDeliveryCharge;

                quickMealViewHolder.mPriceAfterDiscount.setText(String.format(Locale.ENGLISH, "₹%d", variationPrice));
                quickMealViewHolder.mPriceAfterDiscount.setVisibility(View.VISIBLE);
                // The struck-through old price appears only for a real discount. For example, 120
                // now against 150 before shows both prices, while an old price of 0 or of 120
                // hides it.
                if (oldPrice > 0 && variationPrice < oldPrice) {
                    quickMealViewHolder.mPriceBeforeDiscount.setText(String.format(Locale.ENGLISH, "₹%d", oldPrice));
                    quickMealViewHolder.mPriceBeforeDiscount.setVisibility(View.VISIBLE);
                } else {
                    quickMealViewHolder.mPriceBeforeDiscount.setVisibility(View.GONE);
                }

                // Veg is checked before non-veg, so if both report true the veg marker wins; if
                // neither does, the marker is hidden.
                if (quickMealVendor.product.isVegetarian()) {
                    quickMealViewHolder.mVegOrNonVeg.setImageResource(R.drawable.drawable_veg_layer);
                    quickMealViewHolder.mVegOrNonVeg.setVisibility(View.VISIBLE);
                } else if (quickMealVendor.product.isNonVegetarian()) {
                    quickMealViewHolder.mVegOrNonVeg.setImageResource(R.drawable.drawable_nonveg_layer);
                    quickMealViewHolder.mVegOrNonVeg.setVisibility(View.VISIBLE);
                } else {
                    quickMealViewHolder.mVegOrNonVeg.setVisibility(View.GONE);
                }
                // Tags render only when the dish_tags split treatment equals on, ignoring case;
                // any other treatment hides the tag view.
                if (SplitTreatments.getTreatment("dish_tags").equalsIgnoreCase("on"))
                    bindDishTag(quickMealVendor, quickMealViewHolder.mDishTag);
                else
                    quickMealViewHolder.mDishTag.setVisibility(View.GONE);

                if (loadImages) {
                    // The product's file path is used as a format pattern and receives
                    // cardImageHeight for both arguments, so its size placeholders are filled with
                    // the card image height in pixels. DiskCacheStrategy.ALL keeps both the source
                    // and the transformed image on disk.
                    mGlideRequestManager.load(String.format(Locale.ENGLISH, CommonUtils.trimOrEmpty(quickMealVendor.product.filePath), cardImageHeight, cardImageHeight))
                            .placeholder(placeholderDrawable)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(quickMealViewHolder.mQuickMealLogo);
                } else {
                    quickMealViewHolder.mQuickMealLogo.setImageDrawable(placeholderDrawable);
                }
                //The sold-out badge shows only when the product is out of stock
                quickMealViewHolder.mSoldOutImg.setVisibility(quickMealVendor.product.available ? View.GONE : View.VISIBLE);
                break;

            case VIEW_ALL:
                ViewMoreViewHolder viewMoreViewHolder = (ViewMoreViewHolder) holder;
                // Counts the dishes hidden past the visible cards: 12 dishes with visibleCount 8
                // give "4 more items", and 9 give "1 more item".
                int viewAllCount = vendors.size() - visibleCount;
                String viewAllText = String.format(Locale.ENGLISH, (viewAllCount == 1) ? "%d more item" : "%d more items", viewAllCount);
                viewMoreViewHolder.viewAll.setText(viewAllText);
                break;
        }
    }

    /**
     * Shows the product's tag label with its color and icon. It hides the view when the listing
     * has no tag map, the product has no tag id, or no tag matches that id.
     */
    private void bindDishTag(QuickMealVendor vendor, final AppCompatTextView tagView) {
        if (listingResponse.tags == null || vendor.product.tagId == null) {
            tagView.setVisibility(View.GONE);
            return;
        }

        // Tags are keyed by the string form of tagId, so an id of 7 looks up "7".
        Tags tags = listingResponse.tags.get(vendor.product.tagId.toString());
        if (tags != null) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tags.getText());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the tag color must be a form such as #RRGGBB.
            int backgroundColorResource = Color.parseColor(tags.getColor());
            tagView.getBackground().setColorFilter(backgroundColorResource, PorterDuff.Mode.SRC_IN);
            if (loadImages) {
                // The icon arrives asynchronously and is set as the left compound drawable once it
                // loads; the text and color are already visible by then.
                mGlideRequestManager.asDrawable().load(CommonUtils.trimOrEmpty(tags.getImageUrl()))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                tagView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                            }
                        });

            } else
                tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_new, 0, 0, 0);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (vendors != null) {
            // One extra slot past visibleCount holds the view-more card. With visibleCount 8, 12
            // dishes give 9 rows, 9 dishes also give 9 rows, and 8 dishes give 8 rows with no
            // view-more card.
            return Math.min(vendors.size(), visibleCount + 1);
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //The item right after the visible ones becomes the "more items" card
        return (position == visibleCount && vendors.size() > visibleCount) ? VIEW_ALL : QUICK_MEAL;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        Resources resources = context.getResources();
        // These values are read in onBindViewHolder, so the adapter must be attached before rows
        // bind.
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.shape_orderagain_placeholder);
        loadImages = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();

        cardImageHeight = resources.getDimensionPixelSize(R.dimen.qm_card_img_height);
        cardHeight = resources.getDimensionPixelSize(R.dimen.qm_card_height_now);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The placeholder is released on detach and loaded again on the next attach.
        placeholderDrawable = null;
    }

    /**
     * Dish card holder; ButterKnife fills its annotated fields from the item view, and its click
     * handler opens the dish's detail screen.
     */
    static class QuickMealViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dishLogo)
        AppCompatImageView mQuickMealLogo;

        @BindView(R.id.dishName)
        AppCompatTextView mQuickMealDishName;

        @BindView(R.id.vendorName)
        AppCompatTextView mQuickMealVendorName;

        @BindView(R.id.priceBeforeDiscount)
        AppCompatTextView mPriceBeforeDiscount;

        @BindView(R.id.priceAfterDiscount)
        AppCompatTextView mPriceAfterDiscount;

        @BindView(R.id.vegOrNonVeg)
        AppCompatImageView mVegOrNonVeg;

        @BindView(R.id.soldOut)
        CardView mSoldOutImg;

        @BindView(R.id.dishTag)
        AppCompatTextView mDishTag;

        QuickMealViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Runs after binding, so mPriceBeforeDiscount exists. It gets the after-discount
            // view's paint flags plus strike-through, which draws the old price crossed out.
            mPriceBeforeDiscount.setPaintFlags(mPriceAfterDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @OnClick(R.id.quickMealCard)
        void onQuickMealClicked(View view) {
            Context context = view.getContext();
            // Does nothing unless the view's context is a FoodpandaActivity, which the transition
            // call at the end needs.
            if (context instanceof FoodpandaActivity) {
                QuickMealVendor quickMealProduct = (QuickMealVendor) view.getTag();
                ExploreCollection exploreCollection = (ExploreCollection) view.getTag(R.id.exploreCollection);
                // The listing comes from FoodpandaApplication.exploreListing rather than from the
                // adapter, since this holder is static; the dish's vendor must be present there
                // because vendor.id is read below.
                ExploreListingResponse exploreListingResponse = FoodpandaApplication.exploreListing;
                // Unboxing this tag requires onBindViewHolder to have set it, or it throws.
                int collectionRank = (int) view.getTag(R.id.swimlane_position);
                Vendor vendor = exploreListingResponse.vendors.get(quickMealProduct.id);
                // getAdapterPosition is 0-based and can be RecyclerView.NO_POSITION (-1) while the
                // position is unknown. It is sent as is to the banner tracker and plus one to
                // Fabric.
                int itemPosition = getAdapterPosition();
                Intent intent;
                // The listing's category-view flag picks which detail activity opens; both get the
                // same extras.
                if (FoodpandaApplication.exploreListing.isShowCategoryView()) {
                    intent = new Intent(context, QuickMealDetailActivityV3.class);
                } else {
                    intent = new Intent(context, QuickMealDetailActivity.class);
                }

                intent.putExtra("qmProduct", quickMealProduct);
                intent.putExtra("title", exploreCollection.title);
                intent.putExtra("collection_rank", collectionRank);

                // Analytics and the chosen-collection preferences are recorded before the activity
                // starts.
                sendBannerClick(itemPosition);

                CommonUtils.trackQuickMealPromoClick(quickMealProduct, itemPosition, exploreCollection.title, vendor.id);
                FabricLogger.logCollectionItemClick(exploreCollection, collectionRank, itemPosition + 1, "home",
                        FabricLogger.formatId(quickMealProduct.id));
                AppState.getInstance().appendSelection(FabricLogger.formatId(exploreCollection.collectionId));

                AppPreferences appPreferences = FoodpandaApplication.getCartStorage();
                appPreferences.setChosenCollection(exploreCollection.title);
                appPreferences.setChosenCollectionRank(String.valueOf(collectionRank));

                // overridePendingTransition must follow startActivity directly to apply the slide
                // animation to this launch.
                context.startActivity(intent);
                ((FoodpandaActivity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
    }

    static class ViewMoreViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewAll)
        AppCompatTextView viewAll;

        @BindView(R.id.dishLogo)
        AppCompatImageView mQuickMealLogo;

        ViewMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.viewAllQuickMeal)
        void onViewAllClick(View view) {
            Context context = view.getContext();
            if (context instanceof FoodpandaActivity) {
                ExploreCollection exploreCollection = (ExploreCollection) view.getTag(R.id.exploreCollection);
                int rank = (int) view.getTag(R.id.swimlane_position);
                // The list screen gets only the collection title and rank, not the dishes.
                Intent intent = new Intent(context, QuickMealListActivity.class);
                intent.putExtra("title", exploreCollection.title);
                intent.putExtra("collection_rank", rank);
                context.startActivity(intent);
                ((FoodpandaActivity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                //Track view all click from quick meal
                AppPreferences appPreferences = FoodpandaApplication.getCartStorage();
                appPreferences.setChosenCollection(exploreCollection.title);
                appPreferences.setChosenCollectionRank(String.valueOf(rank));
                sendViewAllClick();
                // The position sent to Fabric is 1-based, so a view-more card at index 8 reports
                // 9.
                FabricLogger.logViewAllClick(getAdapterPosition() + 1, exploreCollection);
                AppState.getInstance().appendSelection(FabricLogger.formatId(exploreCollection.collectionId));
            }
        }
    }

    /**
     * Sends the 0-based adapter position as the event label string, so the first dish reports "0".
     */
    private static void sendBannerClick(int position) {
        AnalyticsTracker.trackQmBannerLabel("QM-Banner", "qm-banner.clicked", String.valueOf(position));
    }

    static void sendViewAllClick() {
        sendViewAllAnalytics();
    }

    private static void sendViewAllAnalytics() {
        AnalyticsTracker.trackQmBanner("QM-Banner", "qm-banner.viewallclicked");
    }
}
