/*
 * Shows the cuisines of one explore collection as RecyclerView rows and opens a vendor listing
 * when a row is tapped. updateData supplies the collection, the listing response and the swimlane
 * index. onBindViewHolder copies those onto each row's itemView as tags, together with the cuisine
 * and the list size. The static view holder's click handler reads them back, records the selection
 * in AppState, logs the click and starts ViewAllVendorsActivity. onAttachedToRecyclerView prepares
 * the placeholder, the two image transformations and the download flag used while binding, and
 * onDetachedFromRecyclerView drops the drawable and the transformations.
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
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreCuisine;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.explore.activities.ViewAllVendorsActivity;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CuisinesAdapter extends RecyclerView.Adapter {
    /**
     * Supplied by the caller and reused for every row's image request.
     */
    private final GlideRequestManager imageLoader;
    /**
     * The same list object as collection.cuisines. It is null until updateData runs, and
     * getItemCount reports that as zero rows.
     */
    private ArrayList<ExploreCuisine> cuisines;
    /**
     * Created on attach and applied first in the image request, before the corner rounding.
     */
    private CenterCrop circleTransform;
    /**
     * Rounds corners using the largeRadius dimension with a margin of 0.
     */
    private RoundedCornersTransformation spacingDecoration;
    private Drawable placeholder;
    private ExploreListingResponse listingResponse;
    private ExploreCollection collection;
    private int swimlanePosition;
    /**
     * Read once on attach. When it is false, rows show only the placeholder and no image request
     * is made.
     */
    private boolean useResize;

    public CuisinesAdapter(GlideRequestManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * collection must be non-null because its cuisines are read directly. Every row is redrawn
     * afterwards.
     */
    public void updateData(ExploreListingResponse listingResponse, ExploreCollection collection, int swimlanePosition) {
        this.listingResponse = listingResponse;
        this.collection = collection;
        this.cuisines = collection.cuisines;
        this.swimlanePosition = swimlanePosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExploreCuisineViewHolder(UiHelper.inflateView(parent, R.layout.item_collection_cuisine));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes only positions below getItemCount, so cuisines is non-null whenever
        // this runs.
        ExploreCuisine cuisine = cuisines.get(position);
        ExploreCuisineViewHolder cuisineViewHolder = (ExploreCuisineViewHolder) holder;
        // The row carries everything the click handler needs as tags, because the static view
        // holder cannot reach this adapter's fields.
        cuisineViewHolder.itemView.setTag(cuisine);
        // Keyed tags keep these extra values apart from the unkeyed tag above, which holds the
        // cuisine itself.
        cuisineViewHolder.itemView.setTag(R.id.size, cuisines.size());
        cuisineViewHolder.itemView.setTag(R.id.swimlane_position, swimlanePosition);
        cuisineViewHolder.itemView.setTag(R.id.exploreCollection, collection);
        cuisineViewHolder.itemView.setTag(R.id.exploreResponse, listingResponse);

        cuisineViewHolder.cuisineTitle.setText(cuisine.title);

        String cuisineName = cuisine.title;

        // The image file name is the cuisine name with spaces replaced by dashes
        if (cuisineName.contains(" ")) {
            // replaceAll takes a regex, but a plain space matches literally, so every space is
            // replaced: "Fast Food" becomes "Fast-Food".
            cuisineName = cuisineName.replaceAll(" ", "-");
        }

        // Example: the title "Fast Food" yields the suffix "/images/nl/cuisine/new/fast-food.png",
        // appended to the selected country URL from cart storage.
        String imageUrl = String.format(Locale.ENGLISH, "%s/images/nl/cuisine/new/%s.png",
                FoodpandaApplication.getCartStorage().getSelectedCountryUrl(),
                cuisineName.toLowerCase()
        );

        // Sizes come from the collection, so all rows of one collection share the same width and
        // height.
        int width = collection.imageWidth;
        int height = collection.imageHeight;

        // transforms applies the crop and then the corner rounding. DiskCacheStrategy.ALL caches
        // both the source and the transformed image on disk.
        if (useResize) {
            imageLoader.load(CommonUtils.trimOrEmpty(imageUrl))
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transforms(circleTransform, spacingDecoration)
                    .into(cuisineViewHolder.cuisineLogo);

        } else {
            cuisineViewHolder.cuisineLogo.setImageDrawable(placeholder);
        }

        // Overrides the layout's own size with the collection's values on every bind, so a
        // recycled row is always resized.
        cuisineViewHolder.itemView.getLayoutParams().width = width;
        cuisineViewHolder.itemView.getLayoutParams().height = height;

    }


    @Override
    public int getItemCount() {
        return cuisines == null ? 0 : cuisines.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        // The dimension is converted to whole pixels for the corner radius.
        int radius = context.getResources().getDimensionPixelSize(R.dimen.largeRadius);
        this.circleTransform = new CenterCrop();
        this.spacingDecoration = new RoundedCornersTransformation(radius, 0);
        this.placeholder = ContextCompat.getDrawable(
                context,
                R.drawable.ic_vendor_placeholder
        );
        // Evaluated only here, so a change in this setting applies the next time the adapter is
        // attached.
        this.useResize = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // These are rebuilt in onAttachedToRecyclerView. useResize and the data are left as they
        // are.
        this.placeholder = null;
        this.circleTransform = null;
        this.spacingDecoration = null;
    }

    /**
     * View holder for a single cuisine.
     */
    static class ExploreCuisineViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cuisineLogo)
        AppCompatImageView cuisineLogo;
        @BindView(R.id.cuisineTitle)
        AppCompatTextView cuisineTitle;

        ExploreCuisineViewHolder(View itemView) {
            super(itemView);
            // Fills cuisineLogo and cuisineTitle and installs the click listener through the
            // matching ViewBinding class.
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.itemView)
        public void OnClickCuisine(View view) {
            Context context = view.getContext();
            // Every value read here was set as a tag in onBindViewHolder. The int casts unbox
            // Integer tags.
            ExploreCuisine cuisine = (ExploreCuisine) view.getTag();
            ExploreCollection collection = (ExploreCollection) view.getTag(R.id.exploreCollection);
            ExploreListingResponse response = (ExploreListingResponse) view.getTag(R.id.exploreResponse);
            int size = (int) view.getTag(R.id.size);
            int position = (int) view.getTag(R.id.swimlane_position);
            // getAdapterPosition is zero-based. It is logged plus one, so the third row is
            // reported as 3.
            int cuisineIndex = getAdapterPosition();


            // The names are built from the response and the collection's intItems, then passed on
            // as the swimlaneList extra.
            String swimlanesList = CommonUtils.buildFilteredCollectionNames(response, collection.intItems);
            // The selection and the token go into the shared AppState singleton before the click
            // is logged and the activity starts.
            AppState.getInstance().appendSelection(FabricLogger.formatId((collection.collectionId)));
            AppState.getInstance().setToken(collection.collectionId);
            // The log entry carries the swimlane index, the one-based row index, the screen name
            // "home" and the formatted cuisine id.
            FabricLogger.logCollectionItemClick(collection, position,
                    cuisineIndex + 1, "home",
                    FabricLogger.formatId(cuisine.cuisineId));

            if (context != null) {
                Intent intent = new Intent(context, ViewAllVendorsActivity.class);
                intent.putExtra("collectionName", cuisine.title);
                // The cuisine id is sent as a String extra, not a number.
                intent.putExtra("collectionId", String.valueOf(cuisine.cuisineId));
                intent.putExtra("swimlaneIndex", position);
                intent.putExtra("swimlaneList", swimlanesList);
                intent.putExtra("total_cuisines", size);
                context.startActivity(intent);
            }

        }
    }

}
