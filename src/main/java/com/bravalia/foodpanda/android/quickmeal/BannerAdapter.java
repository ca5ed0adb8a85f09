/*
 * Shows banners in a RecyclerView, each with a title, a description, an image and colors taken
 * from the banner data. A caller passes the banner list and an optional click listener to
 * setBanners, which replaces the list and rebinds every row. Binding reads each row from that list
 * by position, loads the image through the injected Glide request manager, and reports taps to the
 * listener with the bound banner and its position.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.banners.Banner2;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so getItemCount returns zero until setBanners is first called.
     */
    private List<Banner2> banners = new ArrayList<>();
    /**
     * Supplied by the constructor and used for every image load in bindBanner.
     */
    private GlideRequestManager imageLoader;
    private OnBannerClickListener listener;

    public BannerAdapter(GlideRequestManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks RecyclerView to rebind every
     * visible row.
     */
    public void setBanners(List<Banner2> banners, OnBannerClickListener listener, int count) {
        this.banners = banners;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder is a BannerViewHolder, which is what lets onBindViewHolder cast without a
        // check.
        return createBannerViewHolder(parent, viewType);
    }

    @NonNull
    public BannerViewHolder createBannerViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qm_banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BannerViewHolder instances.
        bindBanner((BannerViewHolder) holder, position);
    }


    public void bindBanner(@NonNull BannerViewHolder holder, final int position)
    {
        Banner2 banner = banners.get(position);
        // Storing the banner on the holder lets the click handler report the banner bound to this
        // row at that moment.
        holder.banner = banner;

        holder.titleView.setText(banner.getTitle());
        holder.descriptionView.setText(banner.getDescription());
        // Starts from the resource color and is replaced only if the banner's string parses, such
        // as "#FF5722". A null or malformed string throws inside the try, and the default color
        // stays.
        int badgeColor = holder.itemView.getResources().getColor(R.color.banner_color);
        try {
            badgeColor = Color.parseColor(banner.getBgColor());
        }catch (Exception e){

        }
        // Uses the same fallback for text: white from resources unless the banner's text color
        // parses.
        int textColor = holder.itemView.getResources().getColor(R.color.white);
        try {
            textColor = Color.parseColor(banner.getTextColor());
        }catch (Exception e){

        }
        holder.descriptionView.setTextColor(textColor);
        holder.titleView.setTextColor(textColor);
        // The parsed badge color is set as the image view's background, so it fills the area
        // behind the loaded image.
        holder.imageView.setBackgroundColor(badgeColor);
        // DiskCacheStrategy.ALL makes Glide cache both the downloaded source and the transformed
        // result on disk.
        imageLoader.load(banner.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // A click handler is attached here only when a listener has been supplied.
        if (listener != null)
            holder.root.setOnClickListener(v -> listener.onBannerClick(holder.banner, position));
    }


    @Override
    public int getItemCount() {
        return banners.size();
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        final View root;
        final TextView titleView;
        final TextView descriptionView;
        final ImageView imageView;
        Banner2 banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.titleView = itemView.findViewById(R.id.bannerTitle);
            this.descriptionView = itemView.findViewById(R.id.bannerDescription);
            this.imageView = itemView.findViewById(R.id.bannerImage);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(Banner2 banner, int position);
    }

}
