/*
 * Shows a horizontal row of vendor cards for one explore collection. setData stores the listing
 * response and the collection, whose intItems are indices into the response's vendor list, and
 * caps the row length. onBindViewHolder then resolves each row position to a vendor and fills its
 * card with name, badges, discount, delivery time, budget, cuisines, rating and logo. The
 * placeholder drawable and the image-download switch are set only when the adapter is attached to
 * a RecyclerView, so attachment must come before binding for them to apply. Every row uses a
 * single view type, and card size comes from the collection's product dimension config.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.Locale;

class ViewAllVendorsRecyclerAdapter extends RecyclerView.Adapter {

    private final GlideRequestManager imageLoader;

    private Drawable placeholder;
    private ExploreListingResponse response;
    private ExploreCollection collection;
    /**
     * Indices into response.vendors in display order; row position i shows
     * response.vendors.get(positions[i]).
     */
    private int[] positions;
    private int maxItems;
    private Integer swimlanePosition;
    private boolean useGlide;

    ViewAllVendorsRecyclerAdapter(GlideRequestManager imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Picks the icon and colour from the first character of the rating text, so "3.7" is styled as
     * rating 3, "4.2" and "5.0" share the top style, and "0.0" shows the no-rating label instead
     * of the number. Any other leading character, such as a minus sign, keeps the number but uses
     * the no-rating icon and colour. An empty string sets the star as the background rather than
     * as a left drawable.
     */
    private static void bindRating(ViewAllVendorViewHolder holder, String rating) {
        Context context = holder.vendorRating.getContext();
        if (TextUtils.isEmpty(rating)) {
            holder.vendorRating.setBackgroundResource(R.drawable.drawable_ic_star_no_rating);
            holder.vendorRating.setTextColor(ContextCompat.getColor(context, R.color.no_rating));
            holder.vendorRating.setText(R.string.no_rating);
        } else {
            switch (rating.charAt(0)) {
                case '0':
                    holder.vendorRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_no_rating, 0, 0, 0);
                    holder.vendorRating.setTextColor(ContextCompat.getColor(context, R.color.blue_cloudy));
                    holder.vendorRating.setText(R.string.no_rating);
                    break;
                case '1':
                    holder.vendorRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_rating_1, 0, 0, 0);
                    holder.vendorRating.setTextColor(ContextCompat.getColor(context, R.color.rating_1));
                    holder.vendorRating.setText(rating);
                    break;
                case '2':
                    holder.vendorRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_rating_2, 0, 0, 0);
                    holder.vendorRating.setTextColor(ContextCompat.getColor(context, R.color.rating_2));
                    holder.vendorRating.setText(rating);
                    break;
                case '3':
                    holder.vendorRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_rating_3, 0, 0, 0);
                    holder.vendorRating.setTextColor(ContextCompat.getColor(context, R.color.rating_3));
                    holder.vendorRating.setText(rating);
                    break;
                case '4':
                case '5':
                    holder.vendorRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_rating_4, 0, 0, 0);
                    holder.vendorRating.setTextColor(ContextCompat.getColor(context, R.color.rating_4));
                    holder.vendorRating.setText(rating);
                    break;
                default:
                    holder.vendorRating.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawable_ic_star_no_rating, 0, 0, 0);
                    holder.vendorRating.setTextColor(ContextCompat.getColor(context, R.color.no_rating));
                    holder.vendorRating.setText(rating);
                    break;
            }
        }
    }

    /**
     * Shows only the first discount's text up to its first comma, so "20% off, min order" becomes
     * "20% off"; the strip is hidden when there are no discounts or that text is empty.
     */
    private static void bindDiscountStrip(ViewAllVendorViewHolder holder, Vendor vendor) {
        if (vendor.discounts == null || !vendor.hasDiscounts() || vendor.discounts.size() <= 0) {
            holder.discountStrip.setVisibility(View.GONE);
        } else {
            String discountText = vendor.discounts.get(0).getText();

            if (!TextUtils.isEmpty(discountText)) {
                int index = discountText.indexOf(",");
                discountText = discountText.contains(",") ? discountText.substring(0, index) : discountText;
                holder.discountStrip.setText(discountText);
                holder.discountStrip.setVisibility(View.VISIBLE);
            } else {
                holder.discountStrip.setVisibility(View.GONE);
            }

        }
    }

    public void setData(ExploreListingResponse response, ExploreCollection collection, int position) {
        this.response = response;
        this.collection = collection;
        this.positions = collection.intItems;
        // A non-positive horizontalCount falls back to 8, so with 12 indices and count 0 the row
        // shows 8 cards, and with count 5 it shows 5.
        maxItems = collection.horizontalCount <= 0 ? 8 : collection.horizontalCount;
        swimlanePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewAllVendorViewHolder(UiHelper.inflateView(parent, R.layout.item_collection_general_size));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Card size is derived from the collection's config on each bind and applied to the item's
        // layout params at the end.
        int minWidth = UiHelper.getCardWidth(collection.productDimensionConfig);
        int minHeight = UiHelper.getCardHeight(collection.productDimensionConfig);

        switch (getItemViewType(position)) {
            case 0: {
                Vendor vendor = response.vendors.get(positions[position]);
                ViewAllVendorViewHolder vendorHolder = (ViewAllVendorViewHolder)holder;

                // The vendor and its context are stored as view tags so code that later handles
                // this card can read them from the view.
                vendorHolder.itemView.setTag(vendor);
                vendorHolder.itemView.setTag(R.id.exploreResponse, response);
                vendorHolder.itemView.setTag(R.id.exploreCollection, collection);
                vendorHolder.itemView.setTag(R.id.swimlane_position, swimlanePosition);
                vendorHolder.adStrip.setVisibility(vendor.isPromoted ? View.VISIBLE : View.GONE);
                // The new-vendor strip is set only for vendors that are not promoted; promoted
                // ones show the ad strip instead.
                if (!vendor.isPromoted) vendorHolder.newVendorStrip.setVisibility(vendor.isNew ? View.VISIBLE : View.GONE);
                vendorHolder.expressDelivery.setVisibility(vendor.getMetadata() != null && vendor.getMetadata().expressDeliveryAvailable ? View.VISIBLE : View.GONE);
                vendorHolder.vendorName.setText(vendor.name);
                bindDiscountStrip(vendorHolder, vendor);
                vendorHolder.deliveryTime.setText(String.format(Locale.ENGLISH, "%d min delivery", vendor.minimumDeliveryTime));
                bindBudgetAndCuisines(vendor, vendorHolder);
                // The rating is formatted to one decimal before styling, so bindRating sees text
                // like "4.0" rather than the raw number.
                bindRating(vendorHolder, String.format(Locale.ENGLISH, "%.1f", vendor.rating));

                if (useGlide) {
                    imageLoader
                            .load(String.format(Locale.ENGLISH, CommonUtils.trimOrEmpty(vendor.logo), minWidth, minWidth))
                            .placeholder(placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(vendorHolder.vendorLogo);
                } else {
                    vendorHolder.vendorLogo.setImageDrawable(placeholder);
                }

                ViewGroup.LayoutParams itemLayoutParams = vendorHolder.itemView.getLayoutParams();
                itemLayoutParams.width = minWidth;
                itemLayoutParams.height = minHeight;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private void bindBudgetAndCuisines(Vendor vendor, ViewAllVendorViewHolder vendorHolder) {
        // The text always starts with three rupee signs at indices 0 to 2, followed by a bullet
        // and the cuisine list.
        String budgetAndCuisines = String.format(Locale.ENGLISH, "₹₹₹  •  %s", vendor.getCuisinesString());
        SpannableString string = new SpannableString(budgetAndCuisines);
        // darkens as many leading rupee signs as the vendor's budget level
        int length = vendor.budget;
        // With budget 2 the span covers indices 0 and 1, leaving the third sign in the default
        // colour.
        string.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vendorHolder.vendorBudgetAndCuisines.setText(string);
    }

    @Override
    public int getItemCount() {
        // positions is null until setData runs, which gives an empty row; after that the count is
        // the shorter of the index list and the cap.
        return positions == null ? 0 : Math.min(positions.length, maxItems);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Resolved from the RecyclerView's context here so every bound card can share one
        // drawable.
        placeholder = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.shape_orderagain_placeholder);
        this.useGlide = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Released on detach so the adapter keeps no drawable tied to the old context.
        placeholder = null;
    }
}
