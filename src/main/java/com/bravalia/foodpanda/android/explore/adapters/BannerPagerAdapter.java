/*
 * Supplies a ViewPager with one image page per banner, drawn from the list passed to setBanners.
 * Each page is an inflated ImageView that also serves as its own page key, so instantiateItem adds
 * and returns the view, isViewFromObject compares by identity and destroyItem removes it. Screen
 * width, the minimum height derived from it and whether images are downloaded are fixed once in
 * the constructor and reused for every page. Taps are forwarded to the listener with the banner
 * and its position.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.vendors.Banner;
import com.bravalia.foodpanda.android.explore.listeners.BannerClickListener;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private ArrayList<Banner> banners;
    private int minHeight;
    private String widthText;
    private BannerClickListener clickListener;
    private GlideRequestManager imageLoader;
    private boolean useGlide;

    /**
     * Screen width comes from the application's resources, so a 1080 px wide screen gives pages a
     * minimum height of 270 px and the text "1080" for URL templates.
     */
    BannerPagerAdapter(GlideRequestManager imageLoader, BannerClickListener clickListener) {
        this.clickListener = clickListener;
        this.imageLoader = imageLoader;
        int width = FoodpandaApplication.instance.getResources().getDisplayMetrics().widthPixels;
        minHeight = width / 4;
        widthText = Integer.toString(width);
        useGlide = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    @Override
    public int getCount() {
        // Reports an empty pager instead of failing when no banners have been set yet.
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) UiHelper.inflateView(container, R.layout.fragment_banner);
        imageView.setMinimumHeight(minHeight);

        final Banner model = banners.get(position);
        // Every "%s" in the banner URL template becomes the screen width in pixels, so the image
        // request is sized for the device.
        String imageUrl = model.getImageUrl()
                .replace("%s", widthText)
                .replace("%s", widthText);

        imageView.setOnClickListener(v -> {
            // banners of type 1 do not react to clicks
            if (model.getType() != 1) {
                clickListener.onBannerClick(banners.get(position), position);
            }
        });

        if (useGlide) {
            imageLoader.load(CommonUtils.trimOrEmpty(imageUrl))
                    .placeholder(R.drawable.shape_vendor_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .placeholder(ActivityCompat.getDrawable(container.getContext(), R.drawable.ic_banner_placeholder_90dp))
                    .into(imageView);
        } else {
            // When image downloads are off, the page shows only the local placeholder and makes no
            // network request.
            imageView.setImageDrawable(ActivityCompat.getDrawable(container.getContext(), R.drawable.ic_banner_placeholder_90dp));
        }

        container.addView(imageView);
        return imageView;
    }

    /**
     * Keeps the given list as-is and tells the pager to rebuild its pages; it must run before any
     * page is instantiated, since instantiateItem indexes into this list.
     */
    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }
}
