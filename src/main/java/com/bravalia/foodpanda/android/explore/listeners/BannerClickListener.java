package com.bravalia.foodpanda.android.explore.listeners;

import com.bravalia.foodpanda.android.data.models.vendors.Banner;

/** Receives the clicks on the pager banners of the explore screens. */
public interface BannerClickListener {
    void onBannerClick(Banner banner, int position);
}
