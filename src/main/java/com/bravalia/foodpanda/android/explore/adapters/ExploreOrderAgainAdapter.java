/*
 * Shows the vendors of one explore collection as cards in a RecyclerView and opens a vendor's menu
 * screen when a card is tapped. setCollection supplies the collection and its position and
 * refreshes the list. Each value in the collection's intItems is looked up in the app-wide explore
 * listing's vendors to find what to draw. onAttachedToRecyclerView loads the placeholder drawable
 * and the image flag that binding reads. Binding stores the collection, its position and the
 * vendor as view tags, and the holder's click handler reads them back to build the navigation
 * intent and the analytics events.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import java.util.Locale;

public class ExploreOrderAgainAdapter extends Adapter<ViewHolder> {

    /**
     * Supplied by the owner and used only when images are enabled.
     */
    private final GlideRequestManager imageLoader;

    private ExploreCollection collection;
    /**
     * Index of the collection among the screen's collections; it goes into each item's tag and
     * from there to click logging as the swimlane position.
     */
    private Integer collectionPosition;
    private Drawable placeholderDrawable;
    /**
     * Read on each attach; when false, logos are never requested and the placeholder is shown
     * instead.
     */
    private boolean imagesEnabled;

    public ExploreOrderAgainAdapter(GlideRequestManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Must be called before the list asks for items, because getItemCount and onBindViewHolder
     * read collection without a null check.
     */
    public void setCollection(ExploreCollection collection, int collectionPosition) {
        this.collection         = collection;
        this.collectionPosition = collectionPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ExploreOrderAgainViewHolder(UiHelper.inflateView(parent, R.layout.item_collection_order_again));
        return viewHolder;
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        Vendor vendor;
        // When the listing, its vendors or the item ids are absent, vendor stays null and the
        // holder is left exactly as it was.
        if (FoodpandaApplication.exploreListing == null ||
                FoodpandaApplication.exploreListing.vendors == null ||
                collection.intItems == null) {
            vendor = null;
        } else {
            // intItems[position] is a vendor key, not a position in this adapter; for example,
            // with intItems {42, 7}, position 1 binds the vendor the listing returns for 7.
            vendor = FoodpandaApplication.exploreListing.vendors.get(collection.intItems[position]);
        }

        if (vendor != null) {
            ExploreOrderAgainViewHolder descViewHolder = (ExploreOrderAgainViewHolder) holder;

            // The tags carry everything onItemClick needs, because the holder keeps no reference
            // to the data itself.
            descViewHolder.itemView.setTag(R.id.exploreCollection, collection);
            descViewHolder.itemView.setTag(R.id.collectionPosition, collectionPosition);
            descViewHolder.itemView.setTag(vendor);

            // Every bind hides all strips and the rating, so a recycled holder never shows them
            // from an earlier vendor.
            descViewHolder.adStrip.setVisibility(View.GONE);
            descViewHolder.newVendorStrip.setVisibility(View.GONE);
            descViewHolder.discountStrip.setVisibility(View.GONE);
            descViewHolder.vendorRating.setVisibility(View.GONE);
            descViewHolder.vendorName.setText(vendor.name);



            if (imagesEnabled) {
                // The logo string is used as a format pattern with imageWidth filled in twice, so
                // a width of 300 goes into both slots. Locale.ENGLISH keeps the digits Western on
                // any device locale.
                imageLoader.load(String.format(Locale.ENGLISH, CommonUtils.trimOrEmpty(vendor.logo), collection.imageWidth, collection.imageWidth)).placeholder(placeholderDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(descViewHolder.vendorLogo);
            } else {
                descViewHolder.vendorLogo.setImageDrawable(placeholderDrawable);
            }

            // always set the width same as collection card
            descViewHolder.itemView.getLayoutParams().width  = collection.imageWidth;
            // The height also comes from the collection, so each card matches the collection's
            // image size.
            descViewHolder.itemView.getLayoutParams().height = collection.imageHeight;
        }
    }

    @Override public int getItemCount() {
        // An absent id array counts as zero items rather than causing an error.
        return collection.intItems == null ? 0 : collection.intItems.length;
    }

    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();

        // Loaded here because the adapter's constructor has no Context.
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.shape_orderagain_placeholder);
        imagesEnabled = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only the drawable is released; imagesEnabled is read again on the next attach.
        placeholderDrawable = null;
    }

    /**
     * ButterKnife.bind fills these fields through the matching binding class and fails if any id
     * is missing from the layout.
     */
    public static class ExploreOrderAgainViewHolder extends ViewHolder {
        @BindView(R.id.itemView)       View               itemView;
        @BindView(R.id.detailView)     View               vendorInfoView;
        @BindView(R.id.vendorLogo)     AppCompatImageView vendorLogo;
        @BindView(R.id.discountStrip)  AppCompatTextView  discountStrip;
        @BindView(R.id.adStrip)        AppCompatTextView  adStrip;
        @BindView(R.id.newVendorStrip) AppCompatTextView  newVendorStrip;
        @BindView(R.id.vendorName)     AppCompatTextView  vendorName;
        @BindView(R.id.vendorRating)   AppCompatTextView  vendorRating;

        ExploreOrderAgainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads back the tags set in onBindViewHolder and does nothing unless the view sits in the
         * app's base activity type.
         */
        @OnClick(R.id.itemView) public void onItemClick(View v) {
            Context context = v.getContext();
            if (context instanceof FoodpandaActivity) {
                FoodpandaActivity activity = (FoodpandaActivity) context;
                final Vendor vendor = (Vendor) v.getTag();
                ExploreCollection collection = (ExploreCollection) v.getTag(R.id.exploreCollection);
                // Unboxing cast, because the tag holds the Integer collectionPosition.
                int swimlanePosition = (int) v.getTag(R.id.collectionPosition);
                String token = collection.collectionId;

                // The tagged vendor is used only for its id; the full record from this lookup is
                // what the next screen and the logs receive.
                Vendor fullVendor = CommonUtils.findVendorById(vendor.id);
                // Rank is the holder's current adapter position, that is, the card's index within
                // this collection.
                int rank = getAdapterPosition();

                Intent intent = new Intent(context, VendorProductsActivity.class);
                intent.putExtra("enterAnimation", R.anim.slide_right_enter);
                intent.putExtra("exitAnimation", R.anim.slide_right_exit);
                // The vendor is passed through the shared exchanger rather than as an intent
                // extra.
                LargeDataExchanger.getInstance().setFirstVendor(fullVendor);
                intent.putExtra("screen", "Recommended Screen");
                intent.putExtra("restaurant_rank", rank);
                // CLEAR_TOP together with SINGLE_TOP reuses a vendor screen already in the task
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                // Must come right after startActivity so that it overrides that launch's
                // transition.
                activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);

                // Session state records the collection id twice: formatted in the selection trail,
                // and raw as the current token.
                AppState.getInstance().appendSelection(FabricLogger.formatId(token));
                AppState.getInstance().setToken(collection.collectionId);

                FabricLogger.logCollectionItemClick(collection, swimlanePosition, rank, "home", FabricLogger.formatId(fullVendor.id));
                FabricLogger.logVendorClick(rank, fullVendor, "Recommended Screen", token);
            }
        }
    }
}
