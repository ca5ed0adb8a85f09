/*
 * Shows the sub collections of a nested home collection as image-and-title tiles. setData replaces
 * the click listener and the collection list and refreshes every row. onBindViewHolder loads each
 * tile's background image with Glide, or uses the placeholder when there is no image. It also
 * attaches a click that reports the collection with its 1-based position. Until setData is called
 * the adapter shows no rows.
 */
package com.bravalia.foodpanda.android.banners;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * Tiles of a nested ("closed") home collection: each tile is a sub collection (image and title) that opens
 * its dishes or vendors through the {@link CollectionClickListener}.
 */
public class ClosedCollectionAdapter extends RecyclerView.Adapter<ClosedCollectionAdapter.CollectionViewHolder> {

    /**
     * The position is 1-based: the first tile reports 1.
     */
    public interface CollectionClickListener {
        void onCollectionClick(ExploreCollection collection, int position);
    }

    private final GlideRequestManager requestManager;
    private CollectionClickListener listener;
    private ArrayList<ExploreCollection> collections;

    public ClosedCollectionAdapter(GlideRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setData(ExploreListingResponse listingResponse, CollectionClickListener listener,
                        ArrayList<ExploreCollection> collections, int collectionRank) {
        this.listener = listener;
        this.collections = collections;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectionViewHolder(UiHelper.inflateView(parent, R.layout.item_closed_collection));
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
        ExploreCollection collection = collections.get(position);
        holder.collectionName.setText(collection.title);
        // With no image URL the placeholder is set directly. This also clears an image left in a
        // recycled holder from another tile.
        if (!TextUtils.isEmpty(collection.backgroundImage)) {
            // Surrounding whitespace in the URL is trimmed before loading. DiskCacheStrategy.ALL
            // caches both the fetched image and its center-cropped result.
            requestManager.load(CommonUtils.trimOrEmpty(collection.backgroundImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.shape_vendor_placeholder)
                    .centerCrop()
                    .into(holder.collectionImage);
        } else {
            holder.collectionImage.setImageResource(R.drawable.shape_vendor_placeholder);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the click happens, not at bind time, so it reflects
                // the row's current place. Adding 1 makes it 1-based, for example the third tile
                // reports 3.
                listener.onCollectionClick(collection, holder.getAdapterPosition() + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData or after a null is passed, means no rows.
        return collections == null ? 0 : collections.size();
    }

    static class CollectionViewHolder extends RecyclerView.ViewHolder {
        final ImageView collectionImage;
        final TextView collectionName;

        CollectionViewHolder(View itemView) {
            super(itemView);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            collectionName = itemView.findViewById(R.id.collectionName);
        }
    }
}
